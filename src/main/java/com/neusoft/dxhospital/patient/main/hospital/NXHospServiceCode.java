package com.neusoft.dxhospital.patient.main.hospital;

/**
 * Services a hospital may offer, each one bit of the hospital's service mask.
 */
public enum NXHospServiceCode {
    REG(1L),
    REG_PAY(1L << 1),
    WAITING(1L << 2),
    RECIPE(1L << 3),
    RECIPE_PAY(1L << 4),
    REPORT(1L << 5),
    IN_PATIENT(1L << 6),
    PHYSICAL(1L << 7),
    /** Binding a medical card (and booking) without an ID number. */
    BIND_MED_CARD_WITHOUT_PAPER_NO(1L << 8);

    /** The one hospital the app serves, and what it offers: all but booking without an ID. */
    private static final int HOSP_ID = 90000;
    private static final long HOSP_SERVICES = REG.code | REG_PAY.code | WAITING.code | RECIPE.code
            | RECIPE_PAY.code | REPORT.code | IN_PATIENT.code | PHYSICAL.code;

    private final long code;

    NXHospServiceCode(long code) {
        this.code = code;
    }

    public long getCode() {
        return code;
    }

    public boolean isSupport(int hospId) {
        return hospId == HOSP_ID && (HOSP_SERVICES & code) != 0;
    }
}
