package com.adobe.connect.android.mobile.base
