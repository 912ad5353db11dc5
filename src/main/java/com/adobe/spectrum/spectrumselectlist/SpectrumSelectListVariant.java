/*
 * Row layout for legacy lists: plain text rows or small thumbnail rows.
 */
package com.adobe.spectrum.spectrumselectlist;

@Deprecated
public enum SpectrumSelectListVariant {
    SELECTLIST, THUMBNAIL_SMALL
}
