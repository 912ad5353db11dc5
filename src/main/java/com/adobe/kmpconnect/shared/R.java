package com.adobe.kmpconnect.shared;

public final class R {

    private R() {}
}
