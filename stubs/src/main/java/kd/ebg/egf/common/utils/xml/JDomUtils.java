// Stand-in for the framework's jdom2 helper; errors come out as unchecked service exceptions.
package kd.ebg.egf.common.utils.xml;

import java.io.StringReader;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class JDomUtils {
    public static Element createRoot(String name) { return new Document(new Element(name)).getRootElement(); }

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        Element child = addChild(parent, name);
        child.setText(text == null ? "" : text);
        return child;
    }

    public static Element addChild(Element parent, Element child) {
        parent.addContent(child);
        return child;
    }

    public static String root2String(Element root, String charset) {
        Document doc = root.getDocument() != null ? root.getDocument() : new Document(root);
        return new XMLOutputter(Format.getCompactFormat().setEncoding(charset)).outputString(doc);
    }

    public static Element string2Root(String xml, String charset) {
        try {
            SAXBuilder builder = new SAXBuilder();
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return builder.build(new StringReader(xml)).getRootElement();
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException("XML parse error (" + charset + "): " + e.getMessage(), e);
        }
    }

    public static Element getChildElementNotNull(Element parent, String name) {
        Element child = parent.getChild(name);
        if (child == null) {
            throw EBExceiptionUtil.serviceException("Missing element " + name + " under " + parent.getName());
        }
        return child;
    }

    public static String getChildTextNotNull(Element parent, String name, String fieldDesc) {
        String text = parent.getChildText(name);
        if (text == null) {
            throw EBExceiptionUtil.serviceException("Missing " + fieldDesc + " (" + name + ")");
        }
        return text;
    }

    public static String getChildTextTrimNotNull(Element parent, String name, String fieldDesc) {
        return getChildTextNotNull(parent, name, fieldDesc).trim();
    }

    public static String getChildTextNullAsBlank(Element parent, String name) {
        String text = parent.getChildText(name);
        return text == null ? "" : text;
    }

    public static String getChildTextTrim(Element parent, String name) { return parent.getChildTextTrim(name); }
}
