package com.adobe.kmpconnect.shared.core.logging.internal
