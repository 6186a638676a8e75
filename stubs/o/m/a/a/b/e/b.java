/*
 * Stand-in for the JD union ad SDK's ad extra (JADExtra, under an obfuscated name; not served
 * here): the ad's price.
 */
package o.m.a.a.b.e;

public class b {
    private final int price;

    public b(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }
}
