package kd.ebg.egf.common.utils.xml;

import java.io.StringReader;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/** Stand-in for the platform's XML helper, over jdom2. */
public class JDomUtils {
    public static Element createRoot(String name) {
        return new Element(name);
    }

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

    public static String root2String(Element root, String encoding) {
        Document document = root.getDocument() != null ? root.getDocument() : new Document(root);
        return new XMLOutputter(Format.getRawFormat().setEncoding(encoding)).outputString(document);
    }

    public static Element string2Root(String xml, String encoding) {
        try {
            return new SAXBuilder().build(new StringReader(xml)).getRootElement();
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException("XML parse error: " + e.getMessage(), e);
        }
    }

    public static String getChildText(Element element, String name) {
        return element.getChildText(name);
    }

    public static Element getChildElement(Element element, String name) {
        return element.getChild(name);
    }
}
