package kd.ebg.receipt.business.receipt.entity;

/** Stand-in for the platform's download task states. */
public enum TaskStatus {
    PROCESSING(1), DOWNLOADING(2);

    private final int id;

    TaskStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
