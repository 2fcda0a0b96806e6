/*
 * Pairs an expiry year with the points expiring that year, and sorts these pairs by year from
 * latest to earliest.
 */
package com.velrarex.common.model.api_object;

public class Expire implements Comparable {
    private int expireYear;
    private int expirePoint;

    public Expire(int expireYear, int expirePoint) {
        this.expireYear = expireYear;
        this.expirePoint = expirePoint;
    }

    public int getExpireYear() {
        return expireYear;
    }

    public int getExpirePoint() {
        return expirePoint;
    }

    @Override
    public int compareTo(Object o) {
        // Subtracts this year from the other's, so the later year gives a negative result and
        // sorts first. A non-Expire argument fails the cast.
        int compareage = ((Expire) o).getExpireYear();
        /* 大到小 */
        return compareage - this.expireYear;
    }
}
