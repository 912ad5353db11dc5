/*
 * Holds two untyped values, a clients table and current values. Both are set together in the
 * constructor and each can be replaced later by its own setter.
 */
package com.adobe.connect.manager.contract.descriptor;

public class PerClientProperties {
    private Object clientsTable;
    private Object currentValues;      

	public PerClientProperties(Object clientsTable, Object currentValues) {
        this.clientsTable = clientsTable;
        this.currentValues = currentValues;
    }

    public Object getClientsTable() {
        return clientsTable;
    }

    public void setClientsTable(Object clientsTable) {
        this.clientsTable = clientsTable;
    }

    public Object getCurrentValues() {
        return currentValues;
    }

    public void setCurrentValues(Object currentValues) {
        this.currentValues = currentValues;
    }
}
