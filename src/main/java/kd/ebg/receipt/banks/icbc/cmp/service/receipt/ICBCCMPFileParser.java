/*
 * Reads the account number, transaction date and receipt number for ICBC_CMP receipt files. Which
 * parsed field index it reads depends on the push file type configured for the current bank login.
 * Each getter builds that config from the login ID in EBContext on every call. Each then branches
 * the same way: types containing MASTER first, then exactly OFD, then everything else.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.receipt;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

/**
 * @Description 推文版本差异化
 */
public class ICBCCMPFileParser extends AbstractFileParser {
    @Override
    public String getAccNo() {
        // 推送文件账号在不同推文版本下所处的位置也不同
        String bankLoginId = EBContext.getContext().getBankLoginID();
        ICBCCmpCommConfig config = EBConfigBuilder.getInstance()
                .buildConfig(ICBCCmpCommConfig.class, bankLoginId);
        // 不需要匹配银行版本，在推文配置中选择即可
        boolean pushFromMaster = config.getPushFileType().contains("MASTER");
        // Both MASTER_OLD_VERSION and MASTER_NEW_VERSION contain MASTER, so they share index 0
        // with OFD; BJ_VERSION falls to the else branch and reads index 1.
        if (pushFromMaster) {
            return getParsedString(0);
        } else if ("OFD".equals(config.getPushFileType())) {
            return getParsedString(0);
        } else {
            return getParsedString(1);
        }

    }

    @Override
    public LocalDate getDate() {
        // 推送文件交易日期在不同推文版本下所处的位置也不同
        String bankLoginId = EBContext.getContext().getBankLoginID();
        ICBCCmpCommConfig config = EBConfigBuilder.getInstance()
                .buildConfig(ICBCCmpCommConfig.class, bankLoginId);
        boolean pushFromMaster = config.getPushFileType().contains("MASTER");
        // Date index by type: MASTER 1, OFD 3, otherwise 4; only the last branch parses with an
        // explicit yyyy-MM-dd pattern instead of LocalDateUtil.
        if (pushFromMaster) {
            return LocalDateUtil.parserDate(getParsedString(1));
        } else if ("OFD".equals(config.getPushFileType())) {
            return LocalDateUtil.parserDate(getParsedString(3));
        } else {
            // 日期从yyyy-MM-dd转换
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            return LocalDate.parse(getParsedString(4), df);
        }
    }

    @Override
    public String getReceiptNo() {
        // 推送文件电子回单号在不同推文版本下所处的位置也不同
        String bankLoginId = EBContext.getContext().getBankLoginID();
        ICBCCmpCommConfig config = EBConfigBuilder.getInstance()
                .buildConfig(ICBCCmpCommConfig.class, bankLoginId);
        boolean pushFromMaster = config.getPushFileType().contains("MASTER");
        // Receipt number sits at index 2 for MASTER and OFD and at 3 for BJ_VERSION, keeping the
        // same one-place shift seen in the account index.
        if (pushFromMaster) {
            return getParsedString(2);
        } else if ("OFD".equals(config.getPushFileType())) {
            return getParsedString(2);
        } else {
            return getParsedString(3);
        }
    }

    @Override
    public String getFileSplit() {
        // Reported to the base parser as the field separator for this bank version.
        return "_";
    }

    @Override
    public String getBankVersion() {
        // Matches the bankVersionID declared on ICBCCmpCommConfig's annotation.
        return "ICBC_CMP";
    }
}
