/*
 * Simple XML mapping for an account element, reading its account-id attribute into accountId. The
 * no-argument constructor lets the deserializer create the object before it fills the field.
 */
package com.adobe.connect.manager.util.networking.pojo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "account")
public class AccountId {

    @Attribute(name = "account-id")
    private String accountId;

    public AccountId(String accountId) {
        this.accountId = accountId;
    }

    public AccountId() {

    }

    public String getAccountId() {
        return accountId;
    }
}
