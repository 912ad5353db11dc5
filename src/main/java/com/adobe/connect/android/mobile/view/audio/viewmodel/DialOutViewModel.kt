package com.adobe.connect.android.mobile.view.audio.viewmodel

import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.common.data.contract.ICountryCodes

import java.util.Locale

class DialOutViewModel : ConnectViewModel() {

    lateinit var countryInfo: ICountryCodes //this one resolved like a locale

    lateinit var countryInfoList: Collection<ICountryCodes>
        private set


    var phoneNumber: String = String.EMPTY

    /**
     * Only the first call takes effect; later lists are ignored and the chosen country is kept.
     */
    fun init(countryInfoList: Collection<ICountryCodes>) {
        if (!this::countryInfoList.isInitialized) {
            this.countryInfoList = countryInfoList
            countryInfo = resolveDefaultLocale()
        }
    }

    private fun resolveDefaultLocale(): ICountryCodes {
        val defaultLocale = Locale.getDefault().country
        return resolveLocale(defaultLocale)
    }


    /**
     * Matches either the two- or three-letter country code; with no match it falls back to the
     * "US" entry, or to the first entry when there is no "US" entry.
     */
    private fun resolveLocale(localeCode: String): ICountryCodes {
        countryInfoList.forEach { countryInfo ->
            if (localeCode == countryInfo.cca2 || localeCode == countryInfo.cca3) {
                return countryInfo
            }
        }
        return if (localeCode == "US") countryInfoList.first() else resolveLocale("US")
    }

    /**
     * Only dash placement is checked, e.g. "12-34" passes and "12--34" fails.
     */
    fun validateInput(input: String): Boolean {
        return (input.isEmpty() or
                input.contains("--") or
                input.startsWith("-") or
                input.endsWith("-")) //empty, leading, trailing or consecutive dashes are invalid
                .not()
    }

    /**
     * Needs countryInfo set first. E.g. callingCode "1", number "5551234", cca2 "US" gives
     * "+1-5551234/US_1".
     */
    fun assemblePhoneNumber(): String {
        countryInfo.apply {
            val phoneWithCode = "+" + callingCode + "-" + phoneNumber
            val regionCode = cca2 + "_" + callingCode
            return phoneWithCode + SPLIT_DELIMITER + regionCode
        }
    }


}

/**
 * Separates the dial string from the region code in DialOutViewModel output.
 */
const val SPLIT_DELIMITER = "/"
