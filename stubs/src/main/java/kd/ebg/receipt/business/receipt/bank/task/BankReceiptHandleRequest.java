package kd.ebg.receipt.business.receipt.bank.task;

/** Stand-in for the platform's request to a download task handle. */
public class BankReceiptHandleRequest {
    private final long taskId;
    private final Integer taskStatus;

    public BankReceiptHandleRequest(long taskId, Integer taskStatus) {
        this.taskId = taskId;
        this.taskStatus = taskStatus;
    }

    public long getTaskId() {
        return taskId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }
}
