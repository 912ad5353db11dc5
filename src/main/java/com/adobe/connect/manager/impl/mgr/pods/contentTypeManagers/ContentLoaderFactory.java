/*
 * Chooses and builds the manager for a share pod's current content, and builds the download URL of
 * uploaded documents. getContentLoader dispatches on the share type, picking the WebRTC screen
 * share class when isWebRTC is set, and hands documents to getDocumentLoader, which dispatches on
 * the document type. A null or unknown type at either level gives null, so callers must handle a
 * pod with no loader. getDocumentUrl joins the launch base path, the document's parameters and the
 * session id, then asks the content manager for the final URL.
 */
package com.adobe.connect.manager.impl.mgr.pods.contentTypeManagers;

import com.adobe.connect.common.constants.ContentTypes;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Utils;
import com.adobe.connect.manager.contract.ILaunchParameters;
import com.adobe.connect.manager.contract.descriptor.contentMgr.DocumentDescriptor;
import com.adobe.connect.manager.contract.mgr.pod.IContentTypeManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.impl.mgr.pods.SharePodManager;
import com.adobe.connect.manager.template.IManagerContext;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the manager of a share pod's content: by share type ("screen", "wb", "document") and, for
 * documents, by document type.
 */
public class ContentLoaderFactory {

    /**
     * No instances are made; all methods are static.
     */
    private ContentLoaderFactory() {
    }

    /**
     * Returns null for a type no manager loads.
     */
    public static IContentTypeManager getContentLoader(IManagerContext context, int ctId, ISharePodManager sharePodMgr,
                                                       String type, String pptType, boolean isWebRTC) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "screen":
                return isWebRTC ? new ScreenShareManagerWebRTC(context, ctId, sharePodMgr) : new ScreenShareManager(context, ctId, sharePodMgr);
            case "wb":
                return new WhiteBoardManager(context, ctId, sharePodMgr);
            // pptType is used only on this path; the screen and whiteboard managers ignore it.
            case "document":
                return getDocumentLoader(context, ctId, sharePodMgr, pptType);
            default:
                return null;
        }
    }

    private static IContentTypeManager getDocumentLoader(IManagerContext context, int ctId, ISharePodManager sharePodMgr, String documentType) {
        if (documentType == null) {
            return null;
        }
        switch (documentType) {
            // All slide and producer types, HTML or hybrid, share one manager, which is given the
            // exact type.
            case ContentTypes.SLIDESHTMLTYPE:
            case ContentTypes.SLIDESHYBRIDTYPE:
            case ContentTypes.PRODUCERTYPE:
            case ContentTypes.PRODUCERHTMLTYPE:
            case ContentTypes.PRODUCERHYBRIDTYPE:
                return new PPTHTMLHybridManager(context, ctId, sharePodMgr, documentType);
            case ContentTypes.PDF2SWFTYPE:
                // Unlike the other constructors here, this one takes sharePodMgr before ctId.
                return new PDFManager(context, sharePodMgr, ctId, documentType);
            case ContentTypes.IMAGETYPE:
                // Images need neither the share pod manager nor the type.
                return new ImageManager(context, ctId);
            case ContentTypes.MP3TYPE:
            case ContentTypes.MP4VIDEOTYPE:
            case ContentTypes.MP4ARCHIVEVIDEOTYPE:
                return new MediaPlayerManager(context, ctId, sharePodMgr);
            case ContentTypes.CUSTOMPOD:
            case ContentTypes.CUSTOMPOD2:
                // The cast requires the concrete SharePodManager; any other ISharePodManager
                // implementation throws ClassCastException here.
                return new CustomManager(context, ctId, (SharePodManager) sharePodMgr);
            default:
                return null;
        }
    }

    /**
     * The download URL of an uploaded document with its parameters and the session, through the
     * content proxy where the room uses one.
     */
    static String getDocumentUrl(IManagerContext context, DocumentDescriptor document) {
        ILaunchParameters launchParameters = context.getLaunchParameters();
        // Every occurrence of the download prefix and of "&name=" is removed before the path is
        // joined to the base path; e.g. "/system/download?download-url=/abc/&name=" becomes
        // "/abc/".
        StringBuilder url = new StringBuilder(Utils.getFullURL(launchParameters.getBasePath(),
                document.downloadUrl.replace("/system/download?download-url=", "").replace("&name=", "")));
        // connect=true opens the query string, so each later parameter can start with '&'.
        url.append("?connect=true");
        JSONObject params = document.parameters;
        if (params != null) {
            Iterator<String> names = params.keys();
            while (names.hasNext()) {
                String name = names.next();
                try {
                    // A value that getString rejects is reported and skipped, while the remaining
                    // parameters are still added.
                    url.append('&').append(name).append('=').append(params.getString(name));
                } catch (JSONException e) {
                    ErrorHandler.reportException(e, e.getMessage());
                }
            }
        }
        // The session id always comes last, after all document parameters.
        url.append("&session=").append(launchParameters.getSessionID());
        // The token and content type go along with the assembled URL, so the content manager can
        // build the URL the document is loaded from.
        return context.getContentManager().getContentProxyUrl(url.toString(), document.cToken, document.theType);
    }
}
