/*
 * One currency for a placement request body: id, balance and required amount, with both numbers
 * boxed so either may be null.
 */
package network;

public final class CurrencyEntry {
    public final String id;
    public final Integer balance;
    public final Integer requiredAmount;

    public CurrencyEntry(String id, Integer balance, Integer requiredAmount) {
        this.id = id;
        this.balance = balance;
        this.requiredAmount = requiredAmount;
    }
}
