package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.File;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.conf.IParameter;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

/** Stand-in for the platform's SFTP client: JSch, with sftpHost, sftpPort, sftpUser, sftpPassword from the settings. */
public class SFTPUtils {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(SFTPUtils.class);
    private static final SFTPUtils INSTANCE = new SFTPUtils();

    public static SFTPUtils getInstance() {
        return INSTANCE;
    }

    public ChannelSftp getSftp() throws JSchException {
        IParameter settings = EBContext.getContext().getParameter();
        Session session = new JSch().getSession(settings.getBankParameter("sftpUser"), settings.getBankParameter("sftpHost"),
                Integer.parseInt(settings.getBankParameter("sftpPort")));
        session.setPassword(settings.getBankParameter("sftpPassword"));
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect(10000);
        ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
        sftp.connect(10000);
        return sftp;
    }

    /** Changes into dir when it is given, then gets name into localDir. */
    public boolean downloadSingleFile(String dir, String name, String localDir, ChannelSftp sftp) {
        try {
            if (dir != null && !dir.isEmpty()) {
                sftp.cd(dir);
            }
            new File(localDir).mkdirs();
            sftp.get(name, localDir + File.separator + name);
            return true;
        } catch (Exception e) {
            logger.error("sftp download of " + name + " failed: " + e.getMessage());
            return false;
        }
    }

    public void close(ChannelSftp sftp) {
        if (sftp != null) {
            try {
                sftp.getSession().disconnect();
            } catch (JSchException ignored) {
                // already closed
            }
            sftp.disconnect();
        }
    }
}
