package com.a.a.a;

/** Lets a test make the billing stand-in's buys paid (nothing outside the tests can). */
public final class BillingSwitch {
    public static void setPaid(boolean paid) {
        b.paid = paid;
    }
}
