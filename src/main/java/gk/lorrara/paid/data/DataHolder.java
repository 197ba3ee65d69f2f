/*
 * Process-wide enum singleton that passes a PaidMockTest and a TempResult between screens without
 * serializing them. Each getter reads only once: it returns the stored value and clears the field,
 * so a second read gives null. getData and getPaidMockTest share one field, as do setData and
 * setPaidMockTest.
 */
package gk.lorrara.paid.data;

import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.TempResult;

public enum DataHolder {
    instance;

    private PaidMockTest paidMockTest;
    private TempResult tempResult;

    /**
     * Checks only the mock test, and checking does not clear it.
     */
    public static boolean hasData() {
        return instance.paidMockTest != null;
    }

    public static void setData(PaidMockTest paidMockTest) {
        instance.paidMockTest = paidMockTest;
    }

    public static PaidMockTest getData() {
        PaidMockTest data = instance.paidMockTest;
        instance.paidMockTest = null;
        return data;
    }

    public static void setPaidMockTest(PaidMockTest paidMockTest) {
        instance.paidMockTest = paidMockTest;
    }

    public static PaidMockTest getPaidMockTest() {
        PaidMockTest paidMockTest = instance.paidMockTest;
        instance.paidMockTest = null;
        return paidMockTest;
    }


    public static void setTempResult(TempResult tempResult) {
        instance.tempResult = tempResult;
    }

    public static TempResult getTempResult() {
        TempResult tempResult = instance.tempResult;
        instance.tempResult = null;
        return tempResult;
    }
}
