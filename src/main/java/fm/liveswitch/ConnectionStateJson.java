package fm.liveswitch;

// A class representing the connection state.
class ConnectionStateJson {
	/**
	 * Constructs a default instance.
	 */
	public ConnectionStateJson() {
	}

	// A unique identifier for this client.
	private String _clientId;

	/**
	 * Gets a unique identifier for this client.
	 * @return A unique identifier for this client.
	 */
	public String getClientId() {
		return _clientId;
	}
	/**
	 * Sets a unique identifier for this client.
	 * @param value A unique identifier for this client.
	 */
	public void setClientId(String value) {
		_clientId = value;
	}

	// A unique identifier for this connection.
	private String _connectionId;

	/**
	 * Gets a unique identifier for this connection.
	 * @return A unique identifier for this connection.
	 */
	public String getConnectionId() {
		return _connectionId;
	}
	/**
	 * Sets a unique identifier for this connection.
	 * @param value A unique identifier for this connection.
	 */
	public void setConnectionId(String value) {
		_connectionId = value;
	}

	// The list of diagnostics.
	private Diagnostic[] _diagnostics;

	/**
	 * Gets the list of diagnostics.
	 * @return The list of diagnostics.
	 */
	public Diagnostic[] getDiagnostics() {
		// Returns null until completeDiagnostics or setDiagnostics has run; addDiagnostic alone
		// does not change this value.
		return _diagnostics;
	}
	/**
	 * Sets the list of diagnostics.
	 * @param value The list of diagnostics.
	 */
	public void setDiagnostics(Diagnostic[] value) {
		// Replaces only the array. The list filled by addDiagnostic is kept and will overwrite
		// this value on the next completeDiagnostics.
		_diagnostics = value;
	}

	// The unique identifier of the DTLS transport.
	private String _dtlsTransportId;

	/**
	 * Gets the unique identifier of the DTLS transport.
	 * @return The unique identifier of the DTLS transport.
	 */
	public String getDtlsTransportId() {
		return _dtlsTransportId;
	}
	/**
	 * Sets the unique identifier of the DTLS transport.
	 * @param value The unique identifier of the DTLS transport.
	 */
	public void setDtlsTransportId(String value) {
		_dtlsTransportId = value;
	}

	// The unique identifier of the ICE transport.
	private String _iceTransportId;

	/**
	 * Gets the unique identifier of the ICE transport.
	 * @return The unique identifier of the ICE transport.
	 */
	public String getIceTransportId() {
		return _iceTransportId;
	}
	/**
	 * Sets the unique identifier of the ICE transport.
	 * @param value The unique identifier of the ICE transport.
	 */
	public void setIceTransportId(String value) {
		_iceTransportId = value;
	}

	// The unique identifier of the SCTP transport.
	private String _sctpTransportId;

	/**
	 * Gets the unique identifier of the SCTP transport.
	 * @return The unique identifier of the SCTP transport.
	 */
	public String getSctpTransportId() {
		return _sctpTransportId;
	}
	/**
	 * Sets the unique identifier of the SCTP transport.
	 * @param value The unique identifier of the SCTP transport.
	 */
	public void setSctpTransportId(String value) {
		_sctpTransportId = value;
	}

	// The list of state transitions.
	private java.util.ArrayList<StateTransition> __stateTransitions = new java.util.ArrayList<StateTransition>();

	/**
	 * Gets the list of state transitions.
	 * @return The list of state transitions.
	 */
	public StateTransition[] getStateTransitions() {
		// Returns a new array on each call, so changing it does not alter the stored transitions.
		// An empty list gives a zero-length array, never null.
		return __stateTransitions.toArray(new StateTransition[0]);
	}

	/**
	 * Adds a diagnostic.
	 * @param diagnostic The diagnostic.
	 */
	public void addDiagnostic(Diagnostic diagnostic) {
		// Goes to the pending list only, not to the array that getDiagnostics returns.
		__diagnostics.add(diagnostic);
	}

	/**
	 * Adds a state transition.
	 * @param stateTransition The state transition.
	 */
	public void addStateTransition(StateTransition stateTransition) {
		__stateTransitions.add(stateTransition);
	}

	// Diagnostics added so far, copied into the array by completeDiagnostics.
	private java.util.ArrayList<Diagnostic> __diagnostics = new java.util.ArrayList<Diagnostic>();

	/**
	 * Completes the building of diagnostics.
	 */
	public void completeDiagnostics() {
		// Snapshots the list into the array that getDiagnostics returns. Diagnostics added later
		// stay out of that array until this runs again, and any array given to setDiagnostics is
		// replaced.
		this.setDiagnostics(__diagnostics.toArray(new Diagnostic[0]));
	}
}
