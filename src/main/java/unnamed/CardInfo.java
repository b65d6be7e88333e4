/*
 * Mutable holder for scanned card strings, each null until set.
 */
package unnamed;

public final class CardInfo {
    public String number;
    public String holder;
    public String expiry;
    public String cvv;

    public CardInfo() {

    }
}
