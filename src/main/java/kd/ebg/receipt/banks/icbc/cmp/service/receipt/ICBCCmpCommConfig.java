/*
 * Holds the push file type for the ICBC_CMP bank version, read per bank login. EBConfig
 * annotations declare it as a required option among four values, defaulting to MASTER_NEW_VERSION.
 * ICBCCMPFileParser reads it to choose field positions.
 */
package kd.ebg.receipt.banks.icbc.cmp.service.receipt;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

/**
 * @Description 工行电子回单参数可配置 各版本配置通用
 */
@EBConfigMarkType(configType = ConfigType.BANKBUSINESS, bankVersionID = "ICBC_CMP")
public class ICBCCmpCommConfig {
    /**
     * The parser matches MASTER by substring and OFD exactly, so any other option, here
     * BJ_VERSION, gets the shifted positions.
     */
    @EBConfigMark(name = "pushFileType", configName = "",
            dataType = ConfigDataType.OPTON,
            optionValues = {"MASTER_OLD_VERSION", "BJ_VERSION", "MASTER_NEW_VERSION", "OFD"},
            defaultValue = "MASTER_NEW_VERSION", required = true,
            desc = "")
    private String pushFileType;

    public String getPushFileType() {
        return pushFileType;
    }

    public void setPushFileType(String pushFileType) {
        this.pushFileType = pushFileType;
    }


}
