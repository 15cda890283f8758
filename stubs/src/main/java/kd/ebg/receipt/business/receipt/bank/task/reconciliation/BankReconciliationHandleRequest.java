package kd.ebg.receipt.business.receipt.bank.task.reconciliation;

/** Stand-in for the platform's request to a download task handle. */
public class BankReconciliationHandleRequest {
    private final long taskId;
    private final Integer taskStatus;

    public BankReconciliationHandleRequest(long taskId, Integer taskStatus) {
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
