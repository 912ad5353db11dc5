/*
 * Wraps an ICountryCodes and forwards each getter to it unchanged, so callers see the wrapped
 * values. toString also comes from the wrapped object through the base class.
 */
package com.adobe.connect.android.model.impl.descriptor.delegate;

import com.adobe.connect.common.data.contract.ICountryCodes;

/**
 * Delegate for the country codes data object.
 */
public class CountryCodesDelegate extends Delegate<ICountryCodes> implements ICountryCodes {
    /**
     * Stores the argument without a null check, so a null delegate fails only when a getter or
     * toString is called.
     */
    public CountryCodesDelegate(ICountryCodes delegate) {
        super(delegate);
    }

    @Override
    public String getCallingCode() {
        return delegate.getCallingCode();
    }

    @Override
    public String getCca2() {
        return delegate.getCca2();
    }

    @Override
    public String getCca3() {
        return delegate.getCca3();
    }

    @Override
    public String getCountryName() {
        return delegate.getCountryName();
    }

    @Override
    public String getShortName() {
        return delegate.getShortName();
    }

    @Override
    public String getDisplayName() {
        return delegate.getDisplayName();
    }
}
