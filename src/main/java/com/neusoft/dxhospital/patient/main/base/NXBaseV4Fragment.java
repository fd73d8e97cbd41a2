package com.neusoft.dxhospital.patient.main.base;

/**
 * Base of the support-library fragments; the same as NXBaseFragment.
 */
public abstract class NXBaseV4Fragment extends NXBaseFragment {
}
