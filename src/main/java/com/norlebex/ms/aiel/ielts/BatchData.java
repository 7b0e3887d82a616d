package com.norlebex.ms.aiel.ielts;

/**
 * One batch row: as the server sends it and the batch tables keep it.
 */
public class BatchData {
    private final String id, batch, startDate, endDate, timing, byUser;

    public BatchData(String id, String batch, String startDate, String endDate, String timing, String byUser) {
        this.id = id;
        this.batch = batch;
        this.startDate = startDate;
        this.endDate = endDate;
        this.timing = timing;
        this.byUser = byUser;
    }

    public String getBatch() {
        return batch;
    }

    /**
     * The whole batch in one line, for the scrolling row.
     */
    public String getAllMsg() {
        return batch + " | Starts: " + startDate + " | Ends: " + endDate + " | Timing: " + timing
                + " | By: " + byUser + " | No. " + id;
    }
}
