/*
 * Shared constants for the ICBC CMP receipt bank code: a bank version key, integer length limits,
 * three version option keys each paired with a multilingual description, an OFD option, separator
 * and prefix strings, two version number strings and two date formatters.
 */
package kd.ebg.receipt.banks.icbc.cmp.constants;

import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * 常量定义
 */
public interface ICBC_CMP_Contants {

    String BANK_VERSION = "ICBC_CMP";
    int Summary_lenth = 20;
    int PostScript_Span_lenth = 60;
    int PostScript_Same_lenth = 100;
    int RecCityName_lenth = 40;
    String HEAD_OFFICE_OLD = "MASTER_OLD_VERSION";
    String BEIJING_BRANCH = "BJ_VERSION";
    String HEAD_OFFICE_NEW = "MASTER_NEW_VERSION";
    /**
     * Each description is built from a Chinese default label, a key and a group name; the OFD one
     * passes null for both.
     */
    MultiLangEnumBridge HEAD_OFFICE_OLD_DESC = new MultiLangEnumBridge("总行旧版", "ICBC_CMP_Contants_0","ebg-receipt-banks-icbc-cmp");
    MultiLangEnumBridge BEIJING_BRANCH_DESC = new MultiLangEnumBridge("北京分行", "ICBC_CMP_Contants_1","ebg-receipt-banks-icbc-cmp");
    MultiLangEnumBridge HEAD_OFFICE_NEW_DESC = new MultiLangEnumBridge("总行新版", "ICBC_CMP_Contants_2","ebg-receipt-banks-icbc-cmp");
    String ICBC_CMP_OFD = "OFD";
    MultiLangEnumBridge ICBC_CMP_OFD_DESC = new MultiLangEnumBridge("OFD",null,null);
    String SRC_NUMBER_SPLIT = "@KD";
    String REF_PREFIX = "KD_";
    String SUMMARY_SPLIT = " ";
    String ICBC_VERSION_01 = "0.0.0.1";
    String ICBC_VERSION_10 = "0.0.1.0";
    DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");
    String RECEIPTNO_SEPARATOR = "-";
}
