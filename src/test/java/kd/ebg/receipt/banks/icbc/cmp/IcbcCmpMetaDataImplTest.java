/*
 * Checks that the metadata, once both init calls have run, declares every login setting the
 * adapter reads and can build each of its service classes. The three config lists are merged into
 * one map keyed by setting name, and the test looks up the expected keys in it. The pushFileType
 * entry is compared with the EBConfigMark annotation on the comm config field. A change to either
 * one without the other fails here.
 */
package kd.ebg.receipt.banks.icbc.cmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.icbc.cmp.service.receipt.ICBCCmpCommConfig;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

import org.junit.jupiter.api.Test;

class IcbcCmpMetaDataImplTest {

    @Test
    void metadataDeclaresWhatTheAdapterReadsAndServesItsJobs() throws Exception {
        IcbcCmpMetaDataImpl meta = new IcbcCmpMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        assertEquals("ICBC_CMP", meta.getBankVersionID());
        // The property config must carry the same bank version ID as the metadata itself.
        assertEquals(meta.getBankVersionID(), meta.getPropertyConfig().getBankVersionID());
        assertTrue(meta.isSupportReconciliation());

        List<BankLoginConfig> all = new ArrayList<>(meta.getBankLoginExtraConfig());
        all.addAll(meta.getBankLoginReceiptBaseConfig());
        all.addAll(meta.getReconciliationConfig());
        // Collectors.toMap throws IllegalStateException on a duplicate key, so a setting declared
        // in two of the three lists also fails the test.
        Map<String, BankLoginConfig> byKey = all.stream().collect(Collectors.toMap(BankLoginConfig::getKey, c -> c));
        // Each listed key must appear in at least one of the three lists; the assertion message
        // names the key that is missing.
        for (String key : List.of(IcbcCmpMetaDataImpl.USER_ID, IcbcCmpMetaDataImpl.AUTH_NO, IcbcCmpMetaDataImpl.signDate4Test,
                "ip", "exchangePort", "signPort", "exchangeProtocol", "exchangeUri", "signProtocol", "timeout", "charset",
                "isNSyncDownloadReceipt")) {
            assertTrue(byKey.containsKey(key), key);
        }

        // The expected default and options come by reflection from the annotation on the
        // pushFileType field, not from constants in the test.
        EBConfigMark mark = ICBCCmpCommConfig.class.getDeclaredField("pushFileType").getAnnotation(EBConfigMark.class);
        BankLoginConfig pushFileType = byKey.get(mark.name());
        assertEquals(mark.defaultValue(), pushFileType.getDefaultValue());
        // Both sides are sorted first, so only the set of option values matters, not their order.
        assertEquals(List.of(mark.optionValues()).stream().sorted().collect(Collectors.toList()),
                pushFileType.getValues().stream().sorted().collect(Collectors.toList()));
        // Every option value needs a display name at the same position.
        assertEquals(pushFileType.getValues().size(), pushFileType.getNames().size());

        for (Class<? extends IBankService> cls : meta.getBizImplClasses()) {
            // Each class needs a no-argument constructor that newInstance can call, and the object
            // must be an IBankService.
            assertTrue(IBankService.class.isInstance(cls.getDeclaredConstructor().newInstance()), cls.getName());
        }
    }
}
