// Stand-in for a bank's financing product list: the products of the table financing_products (all, or one by code), with their sale status on today's date.
package kd.ebg.standin.server.handler;

import java.time.LocalDate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kd.ebg.standin.server.BankHandler;
import kd.ebg.standin.server.Ledger;
import kd.ebg.standin.server.StandinBankServer;

public class QueryFinancingProductsHandler implements BankHandler {

    @Override
    public String op() {
        return "queryFinancingProducts";
    }

    @Override
    public JSONObject handle(JSONObject req, Ledger ledger) {
        String code = req.getString("productCode");
        String today = LocalDate.now().toString();
        JSONArray products = new JSONArray();
        synchronized (ledger) {
            JSONArray rows = ledger.table("financing_products");
            for (int i = 0; i < rows.size(); i++) {
                JSONObject product = (JSONObject) rows.getJSONObject(i).clone();
                if (code == null || code.isEmpty() || code.equals(product.getString("productCode"))) {
                    product.put("saleStatus", today.compareTo(product.getString("saleStart")) < 0 ? "PRESALE"
                            : today.compareTo(product.getString("saleEnd")) > 0 ? "CLOSED" : "ON_SALE");
                    products.add(product);
                }
            }
        }
        if (products.isEmpty() && code != null && !code.isEmpty()) {
            return StandinBankServer.fail("3001", "unknown product " + code);
        }
        return StandinBankServer.ok().fluentPut("products", products);
    }
}
