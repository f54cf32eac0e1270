/*
 * Carries one record of sixty-six string fields, each exposed through a plain getter and setter
 * pair, so an instance is filled one property at a time and read back unchanged. No method reads
 * any field other than its own, and none validates, trims or converts a value. No constructor is
 * declared, so every field starts as null and stays null until its setter runs. Amounts,
 * proportions, day counts, dates and flags are all kept as text, which leaves parsing, formatting
 * and range checks to the code that builds or reads the object.
 */
package kd.ebg.aqap.common.entity.biz.credit;

public class Credit {

    /**
     * No field acts as a key, and equals and hashCode are not overridden. Two instances with the
     * same creditNo therefore compare by identity only.
     */
    private String creditNo;
    private String currency;
    /**
     * amount and contractAmount are strings, unlike the BigDecimal amounts in Balance. A value
     * such as "1,000.00", or an empty string, is stored without error, and any sum or comparison
     * must parse it first.
     */
    private String amount;
    /**
     * openDate and dueDate, like lastShipDate and shipDate further down, are free text with no
     * pattern enforced. Comparing them as strings only matches calendar order if every producer
     * uses one fixed-width, all-digit, year-first format.
     */
    private String openDate;
    private String contractNo;
    private String contractAmount;
    private String creditType;
    private String creditForm;
    private String creditMode;
    /**
     * moreProportion and lessProportion are also text. Nothing checks that they parse as numbers,
     * that either stays within a range, or how they relate to each other.
     */
    private String moreProportion;
    private String lessProportion;
    private String dueDate;
    private String dueAddress;
    /**
     * The name and address fields accept any length and any characters, because no limit is
     * applied in this class.
     */
    private String applicantName;
    private String applicantAddressEN;
    private String counterName;
    private String counterAddress;
    /**
     * charAccNo and charCurrency are set independently of currency above, and the class never
     * checks that the two currencies agree.
     */
    private String charAccNo;
    private String charCurrency;
    private String costBear;
    /**
     * Each CNAPS code field pairs with an address field only by name. Setting one never requires
     * or fills the other, so either one can be present alone.
     */
    private String adviCnapsCode;
    private String adviAddress;
    private String forwardCnapsCode;
    private String forwardAddress;
    /**
     * avWtBank, avWtBankBic and avWtBankNmAdd are three separate strings, and none is derived from
     * the others.
     */
    private String avWtBank;
    private String avWtBankBic;
    private String avWtBankNmAdd;
    private String acceptorCnapsCode;
    private String acceptorAddress;
    /**
     * draftCustFlg is a string, not a boolean, so any text, an empty string or null can be stored.
     * Checks against it must match the exact text that whoever filled it used.
     */
    private String draftCustFlg;
    private String cashWay;
    /**
     * draftProportion and draftAmt are stored side by side with no consistency check between the
     * proportion and the amount.
     */
    private String draftProportion;
    private String draftAmt;
    /**
     * payType and payDays do not drive the mix fields below. Changing payType leaves
     * mixDraftInvProportion, mixDraftInvAmt, mixTenorType and mixTenorDays as they were.
     */
    private String payType;
    private String payDays;
    private String mixDraftInvProportion;
    private String mixDraftInvAmt;
    private String mixTenorType;
    private String mixTenorDays;
    /**
     * explain holds free text of any length.
     */
    private String explain;
    private String draweeCnapsCode;
    private String draweeAddress;
    /**
     * isPartShip and isTranShip hold text rather than booleans, so a caller must compare them
     * against the exact strings the producer writes.
     */
    private String isPartShip;
    private String isTranShip;
    private String lastShipDate;
    private String shipDate;
    /**
     * presentPeriod and presentDay are separate strings; neither is computed from the ship dates
     * or from the other.
     */
    private String presentPeriod;
    private String presentDay;
    private String deliveryPort;
    private String startAir;
    private String terminiAir;
    private String termini;
    private String gasDescription;
    private String docClause;
    private String addClause;
    private String otherBankInstruction;
    /**
     * abTimes is a count held as text, so it is not range-checked or incremented here.
     */
    private String abTimes;
    /**
     * spotArriveAmt, forwardArriveAmt and payAmtDone are independent strings. No total is derived
     * from them, and they are not compared with amount.
     */
    private String spotArriveAmt;
    private String forwardArriveAmt;
    private String payAmtDone;
    /**
     * creditStatus is free text, and no list of allowed values is kept or checked here.
     */
    private String creditStatus;
    private String detailBizNo;
    private String issuingBankBIC;
    private String conInstructions;
    /**
     * reserved1 and reserved2 are stored and returned unchanged, like every other field.
     */
    private String reserved1;
    private String reserved2;

    public String getCreditNo() {
        return creditNo;
    }

    public void setCreditNo(String creditNo) {
        this.creditNo = creditNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(String contractAmount) {
        this.contractAmount = contractAmount;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getCreditForm() {
        return creditForm;
    }

    public void setCreditForm(String creditForm) {
        this.creditForm = creditForm;
    }

    public String getCreditMode() {
        return creditMode;
    }

    public void setCreditMode(String creditMode) {
        this.creditMode = creditMode;
    }

    public String getMoreProportion() {
        return moreProportion;
    }

    public void setMoreProportion(String moreProportion) {
        this.moreProportion = moreProportion;
    }

    public String getLessProportion() {
        return lessProportion;
    }

    public void setLessProportion(String lessProportion) {
        this.lessProportion = lessProportion;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getDueAddress() {
        return dueAddress;
    }

    public void setDueAddress(String dueAddress) {
        this.dueAddress = dueAddress;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getApplicantAddressEN() {
        return applicantAddressEN;
    }

    public void setApplicantAddressEN(String applicantAddressEN) {
        this.applicantAddressEN = applicantAddressEN;
    }

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public String getCounterAddress() {
        return counterAddress;
    }

    public void setCounterAddress(String counterAddress) {
        this.counterAddress = counterAddress;
    }

    public String getCharAccNo() {
        return charAccNo;
    }

    public void setCharAccNo(String charAccNo) {
        this.charAccNo = charAccNo;
    }

    public String getCharCurrency() {
        return charCurrency;
    }

    public void setCharCurrency(String charCurrency) {
        this.charCurrency = charCurrency;
    }

    public String getCostBear() {
        return costBear;
    }

    public void setCostBear(String costBear) {
        this.costBear = costBear;
    }

    public String getAdviCnapsCode() {
        return adviCnapsCode;
    }

    public void setAdviCnapsCode(String adviCnapsCode) {
        this.adviCnapsCode = adviCnapsCode;
    }

    public String getAdviAddress() {
        return adviAddress;
    }

    public void setAdviAddress(String adviAddress) {
        this.adviAddress = adviAddress;
    }

    public String getForwardCnapsCode() {
        return forwardCnapsCode;
    }

    public void setForwardCnapsCode(String forwardCnapsCode) {
        this.forwardCnapsCode = forwardCnapsCode;
    }

    public String getForwardAddress() {
        return forwardAddress;
    }

    public void setForwardAddress(String forwardAddress) {
        this.forwardAddress = forwardAddress;
    }

    public String getAvWtBank() {
        return avWtBank;
    }

    public void setAvWtBank(String avWtBank) {
        this.avWtBank = avWtBank;
    }

    public String getAvWtBankBic() {
        return avWtBankBic;
    }

    public void setAvWtBankBic(String avWtBankBic) {
        this.avWtBankBic = avWtBankBic;
    }

    public String getAvWtBankNmAdd() {
        return avWtBankNmAdd;
    }

    public void setAvWtBankNmAdd(String avWtBankNmAdd) {
        this.avWtBankNmAdd = avWtBankNmAdd;
    }

    public String getAcceptorCnapsCode() {
        return acceptorCnapsCode;
    }

    public void setAcceptorCnapsCode(String acceptorCnapsCode) {
        this.acceptorCnapsCode = acceptorCnapsCode;
    }

    public String getAcceptorAddress() {
        return acceptorAddress;
    }

    public void setAcceptorAddress(String acceptorAddress) {
        this.acceptorAddress = acceptorAddress;
    }

    public String getDraftCustFlg() {
        return draftCustFlg;
    }

    public void setDraftCustFlg(String draftCustFlg) {
        this.draftCustFlg = draftCustFlg;
    }

    public String getCashWay() {
        return cashWay;
    }

    public void setCashWay(String cashWay) {
        this.cashWay = cashWay;
    }

    public String getDraftProportion() {
        return draftProportion;
    }

    public void setDraftProportion(String draftProportion) {
        this.draftProportion = draftProportion;
    }

    public String getDraftAmt() {
        return draftAmt;
    }

    public void setDraftAmt(String draftAmt) {
        this.draftAmt = draftAmt;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayDays() {
        return payDays;
    }

    public void setPayDays(String payDays) {
        this.payDays = payDays;
    }

    public String getMixDraftInvProportion() {
        return mixDraftInvProportion;
    }

    public void setMixDraftInvProportion(String mixDraftInvProportion) {
        this.mixDraftInvProportion = mixDraftInvProportion;
    }

    public String getMixDraftInvAmt() {
        return mixDraftInvAmt;
    }

    public void setMixDraftInvAmt(String mixDraftInvAmt) {
        this.mixDraftInvAmt = mixDraftInvAmt;
    }

    public String getMixTenorType() {
        return mixTenorType;
    }

    public void setMixTenorType(String mixTenorType) {
        this.mixTenorType = mixTenorType;
    }

    public String getMixTenorDays() {
        return mixTenorDays;
    }

    public void setMixTenorDays(String mixTenorDays) {
        this.mixTenorDays = mixTenorDays;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getDraweeCnapsCode() {
        return draweeCnapsCode;
    }

    public void setDraweeCnapsCode(String draweeCnapsCode) {
        this.draweeCnapsCode = draweeCnapsCode;
    }

    public String getDraweeAddress() {
        return draweeAddress;
    }

    public void setDraweeAddress(String draweeAddress) {
        this.draweeAddress = draweeAddress;
    }

    /**
     * The getter starts with get rather than is, so bean introspection gives this String the
     * property name isPartShip, which matches the field. A boolean is-style accessor would instead
     * yield the property name partShip.
     */
    public String getIsPartShip() {
        return isPartShip;
    }

    public void setIsPartShip(String isPartShip) {
        this.isPartShip = isPartShip;
    }

    /**
     * The same get-prefixed naming keeps the bean property name isTranShip.
     */
    public String getIsTranShip() {
        return isTranShip;
    }

    public void setIsTranShip(String isTranShip) {
        this.isTranShip = isTranShip;
    }

    public String getLastShipDate() {
        return lastShipDate;
    }

    public void setLastShipDate(String lastShipDate) {
        this.lastShipDate = lastShipDate;
    }

    public String getShipDate() {
        return shipDate;
    }

    public void setShipDate(String shipDate) {
        this.shipDate = shipDate;
    }

    public String getPresentPeriod() {
        return presentPeriod;
    }

    public void setPresentPeriod(String presentPeriod) {
        this.presentPeriod = presentPeriod;
    }

    public String getPresentDay() {
        return presentDay;
    }

    public void setPresentDay(String presentDay) {
        this.presentDay = presentDay;
    }

    public String getDeliveryPort() {
        return deliveryPort;
    }

    public void setDeliveryPort(String deliveryPort) {
        this.deliveryPort = deliveryPort;
    }

    public String getStartAir() {
        return startAir;
    }

    public void setStartAir(String startAir) {
        this.startAir = startAir;
    }

    public String getTerminiAir() {
        return terminiAir;
    }

    public void setTerminiAir(String terminiAir) {
        this.terminiAir = terminiAir;
    }

    public String getTermini() {
        return termini;
    }

    public void setTermini(String termini) {
        this.termini = termini;
    }

    public String getGasDescription() {
        return gasDescription;
    }

    public void setGasDescription(String gasDescription) {
        this.gasDescription = gasDescription;
    }

    public String getDocClause() {
        return docClause;
    }

    public void setDocClause(String docClause) {
        this.docClause = docClause;
    }

    public String getAddClause() {
        return addClause;
    }

    public void setAddClause(String addClause) {
        this.addClause = addClause;
    }

    public String getOtherBankInstruction() {
        return otherBankInstruction;
    }

    public void setOtherBankInstruction(String otherBankInstruction) {
        this.otherBankInstruction = otherBankInstruction;
    }

    public String getAbTimes() {
        return abTimes;
    }

    public void setAbTimes(String abTimes) {
        this.abTimes = abTimes;
    }

    public String getSpotArriveAmt() {
        return spotArriveAmt;
    }

    public void setSpotArriveAmt(String spotArriveAmt) {
        this.spotArriveAmt = spotArriveAmt;
    }

    public String getForwardArriveAmt() {
        return forwardArriveAmt;
    }

    public void setForwardArriveAmt(String forwardArriveAmt) {
        this.forwardArriveAmt = forwardArriveAmt;
    }

    public String getPayAmtDone() {
        return payAmtDone;
    }

    public void setPayAmtDone(String payAmtDone) {
        this.payAmtDone = payAmtDone;
    }

    public String getCreditStatus() {
        return creditStatus;
    }

    public void setCreditStatus(String creditStatus) {
        this.creditStatus = creditStatus;
    }

    public String getDetailBizNo() {
        return detailBizNo;
    }

    public void setDetailBizNo(String detailBizNo) {
        this.detailBizNo = detailBizNo;
    }

    /**
     * Introspection turns getIssuingBankBIC into the property issuingBankBIC by lower-casing only
     * the first letter. The trailing capitals BIC are kept, so the name matches the field.
     */
    public String getIssuingBankBIC() {
        return issuingBankBIC;
    }

    public void setIssuingBankBIC(String issuingBankBIC) {
        this.issuingBankBIC = issuingBankBIC;
    }

    public String getConInstructions() {
        return conInstructions;
    }

    public void setConInstructions(String conInstructions) {
        this.conInstructions = conInstructions;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    /**
     * Like every setter, this one simply overwrites the field. A second call keeps only the new
     * value, and passing null clears the field.
     */
    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }
}
