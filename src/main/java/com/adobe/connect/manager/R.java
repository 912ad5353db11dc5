package com.adobe.connect.manager;

public final class R  {
  private R() {}

}
