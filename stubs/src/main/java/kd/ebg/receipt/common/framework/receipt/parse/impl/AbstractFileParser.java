package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

/** Stand-in for the platform's receipt file-name parser: the name without its extension, split by getFileSplit(). */
public abstract class AbstractFileParser {
    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    protected String getParsedString(int index) {
        int dot = fileName.lastIndexOf('.');
        String name = dot < 0 ? fileName : fileName.substring(0, dot);
        return name.split(Pattern.quote(getFileSplit()))[index];
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();

    public abstract String getFileSplit();

    public abstract String getBankVersion();
}
