package kd.ebg.receipt.common.framework.utils;

import java.time.LocalDate;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.common.model.repository.DetailInfoRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/** Stand-in for the platform's receipt helper. */
public class ReceiptCommonAipUtil {
    /** Whether the platform holds the account's details of that day. */
    public static boolean isPullRecordByCustomIdTransDateAndAccNo(String customNo, LocalDate transDate, String accNo) {
        return !SpringContextUtil.getBean(DetailInfoRepository.class).findByAccNoAndBankVersionIDAndTransDateBetween(
                accNo, EBContext.getContext().getBankVersionID(), transDate, transDate).isEmpty();
    }
}
