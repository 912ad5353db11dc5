/*
 * Mirrors a meeting whiteboard's remote shared objects into events for the whiteboard web view.
 * Nothing connects until loadedWebView is called. After that, a main shared object carries board
 * state, including the current page, and each page's shapes live in a separate shared object whose
 * name ends with that page number. A page change swaps the shapes object and rebuilds a local map
 * of shape descriptors; later change lists are compared against that map to raise add, remove,
 * lock, property, position and depth events. Every whiteboard notification leaves through
 * WB_EVENT, and disconnecting closes both objects and, outside overlay mode, asks the content
 * manager to release the shared web view.
 */
package com.adobe.connect.manager.impl.mgr.pods.contentTypeManagers;

import com.adobe.connect.common.contentType.descriptor.wb.WBEllipseShapeDescriptor;
import com.adobe.connect.common.contentType.descriptor.wb.WBLineShapeDescriptor;
import com.adobe.connect.common.contentType.descriptor.wb.WBMarkerShapeDescriptor;
import com.adobe.connect.common.contentType.descriptor.wb.WBRectangleShapeDescriptor;
import com.adobe.connect.common.contentType.descriptor.wb.WBRoundedRectangleShapeDescriptor;
import com.adobe.connect.common.contentType.descriptor.wb.WBShapeDescriptor;
import com.adobe.connect.common.contentType.descriptor.wb.WBStamperShapeDescriptor;
import com.adobe.connect.common.contentType.descriptor.wb.WBTextShapeDescriptor;
import com.adobe.connect.common.event.contentTypeEvent.MediaPlayerEvent;
import com.adobe.connect.common.event.contentTypeEvent.WhiteBoardEvent;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.manager.contract.mgr.IContentManager;
import com.adobe.connect.manager.contract.mgr.IUserManager;
import com.adobe.connect.manager.contract.mgr.pod.ISharePodManager;
import com.adobe.connect.manager.contract.mgr.pod.IWhiteBoardManager;
import com.adobe.connect.manager.impl.mgr.AbstractMeetingManager;
import com.adobe.connect.manager.template.IManagerContext;
import com.adobe.connect.rtmp.wrapper.ISharedObject;
import com.adobe.connect.rtmp.wrapper.event.IRtmpEvent;

import java.util.Iterator;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager that relays whiteboard shared object data to the whiteboard UI
 * as whiteboard events.
 */
public class WhiteBoardManager extends AbstractMeetingManager implements IWhiteBoardManager {

    /**
     * Content id of this whiteboard, embedded in both shared object names.
     */
    private final int ctID;
    private IUserManager userManager;
    private IContentManager contentManager;
    /**
     * Page whose shapes object is open; -1 means no page is known yet, so connectShapeSO skips
     * connecting until the main object reports a page.
     */
    private int currentPage = -1;
    private final ISharePodManager sharePodMgr;
    /**
     * Main board shared object, whose data holds currentPage among other state.
     */
    private ISharedObject so;
    private String SO_NAME;
    /**
     * Shapes object for currentPage; its data maps shape ids to shape entries, plus the
     * bookkeeping keys tID and lastDepthOnPage.
     */
    private ISharedObject shapesSO;
    private String SHAPES_SO_NAME;
    /**
     * Set by loadedWebView; connectMgr does nothing while it is false, so no shared object is
     * opened before the view has loaded.
     */
    private boolean loadedWbView;
    /**
     * False until a full snapshot of the current page has been read into localShapes; while false,
     * shapesSoOnSync rebuilds from all data instead of applying a change list.
     */
    private boolean subscribed = false;
    /**
     * Snapshot of the current page from shape id to descriptor, the baseline each incoming change
     * is compared with; reset on every page change.
     */
    private JSONObject localShapes = new JSONObject();
    private static int tempLocalShapeID;
    /**
     * When true, disconnectMgr keeps the shared web view instead of asking for its release.
     */
    public boolean isOverlayMode = false;

    protected WhiteBoardManager(final IManagerContext context,
                                final int ctID,
                                final ISharePodManager sharePodMgr) {
        super(context);
        this.ctID = ctID;
        this.userManager = context.getUserManager();
        this.sharePodMgr = sharePodMgr;
        this.contentManager = context.getContentManager();
        // For ctID 12 this gives public/all/12_WB8; the per-page shapes object appends an
        // underscore and the page number, e.g. public/all/12_WB8_3.
        this.SO_NAME = "public/all/" + this.ctID + "_WB8";
    }

    @Override
    protected void connectMgr() {
        // Connecting is deferred until the web view has loaded; loadedWebView sets the flag and
        // then calls back here.
        if (loadedWbView) {
            this.so = connectSo(this.SO_NAME, true, this::soOnSync);
            // On the first connect currentPage is still -1, so the shapes object is normally
            // opened later by onPageChanged once soOnSync reads a page.
            this.connectShapeSO();
        }
    }

    private void connectShapeSO() {
        if (currentPage != -1) {
            SHAPES_SO_NAME = "public/all/" + this.ctID + "_WB8_" + currentPage;
            shapesSO = connectSo(SHAPES_SO_NAME, true, this::shapesSoOnSync);
        }
    }

    /**
     * Runs on each sync of the main object. It forwards the whole data as SO_DATA_CHANGED, then
     * switches pages when currentPage in the data differs from the open page. With org.json, get
     * on a missing key throws, so data without currentPage ends the method through the catch, as
     * do other errors; the return value is always null.
     */
    private Void soOnSync(IRtmpEvent iEvent) {
        try {
            JSONObject key = so.getData();
            JSONObject valueObj = new JSONObject();
            valueObj.put("userID", userManager.getMyUserId());
            valueObj.put("EVENT", WhiteBoardEvent.SO_DATA_CHANGED);
            valueObj.put("DATA", key);

            triggerWBEvent(valueObj);

            if (key.get("currentPage") == null) {
                return null;
            }

            if (key.getInt("currentPage") != currentPage) {
                // Clearing subscribed makes the shapesSoOnSync(null) call at the end of
                // onPageChanged rebuild the whole page snapshot instead of expecting a change
                // list.
                subscribed = false;
                onPageChanged(key.getInt("currentPage"));
            }

        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Order matters here. The old shapes object loses this manager's listeners and is closed
     * before the new one opens, and localShapes is emptied, so the rebuilt map starts from the new
     * page alone. PAGE_CHANGED is fired before connecting. The closing shapesSoOnSync(null) builds
     * the snapshot at once from whatever data the new object holds, then fires MAIN_SOSYNC_CHANGE.
     */
    private void onPageChanged(int currentPage) {
        localShapes = new JSONObject();
        this.currentPage = currentPage;
        if (shapesSO != null) {
            this.shapesSO.removeAllEventListeners(this);
            this.shapesSO.close();
        }
        SHAPES_SO_NAME = "public/all/" + this.ctID + "_WB8_" + currentPage;
        try {
            JSONObject valueObj = new JSONObject();
            valueObj.put("page", this.currentPage);
            valueObj.put("EVENT", WhiteBoardEvent.PAGE_CHANGED);

            triggerWBEvent(valueObj);
        } catch (JSONException ignored) {
        }
        shapesSO = connectSo(SHAPES_SO_NAME, true, this::shapesSoOnSync);
        localShapes = new JSONObject();
        shapesSoOnSync(null);
    }

    /**
     * Handles syncs of the current page's shapes object as well as direct calls with a null event.
     * A non-null event is first forwarded whole as SHAPE_DATA_CHANGED, together with its change
     * detail. When not yet subscribed, every shape in the data is loaded into localShapes.
     * Otherwise the change list is walked and each entry is compared with the stored descriptor to
     * decide which finer events to fire. JSON errors abandon the rest of the work silently.
     */
    private Void shapesSoOnSync(IRtmpEvent iEvent) {

        if (iEvent != null) {
            try {
                JSONObject key = shapesSO.getData();
                JSONObject changeEventDetail = iEvent.getEventDetail();

                JSONObject valueObj = new JSONObject();
                valueObj.put("userID", userManager.getMyUserId());
                valueObj.put("EVENT", WhiteBoardEvent.SHAPE_DATA_CHANGED);
                valueObj.put("DATA", key);
                valueObj.put("CHANGELIST", changeEventDetail);

                triggerWBEvent(valueObj);

            } catch (JSONException ignored) {
            }
        }
        try {
            if (!subscribed) {
                Iterator<String> keys = shapesSO.getData().keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    // tID and lastDepthOnPage are bookkeeping keys, not shapes, so they never
                    // enter localShapes.
                    if (!key.equals("tID")
                            && !key.equals("lastDepthOnPage")) {
                        // A shape already stored and flagged shapeIDVerified is kept as it is; any
                        // other key gets a fresh descriptor built from the current data.
                        if ((localShapes.opt(key) == null) || (!((JSONObject) localShapes.opt(key)).optBoolean("shapeIDVerified"))) {
                            localShapes.put(key, createShapeDescriptor(key));
                        }
                    }
                }
                // From here on, syncs of this page are handled as change lists.
                subscribed = true;

                JSONObject valueObj = new JSONObject();
                valueObj.put("EVENT", WhiteBoardEvent.MAIN_SOSYNC_CHANGE);
                triggerWBEvent(valueObj);

            } else {

                // Once the snapshot exists, a call without an event has no change list to apply.
                if (iEvent == null) {
                    return null;
                }

                JSONObject changeEvent = iEvent.getEventDetail();

                // Each entry carries a name, which is the shape id, and a code: change or success
                // for an added or updated shape, delete for a removed one.
                JSONArray changedProperties = changeEvent.getJSONArray("changeList");
                // Accumulates across the whole batch, so at most one SHAPE_DEPTH_CHANGED is fired,
                // after the loop.
                boolean isDepthShifted = false;
                for (int i = 0; i < changedProperties.length(); i++) {

                    JSONObject change = (JSONObject) changedProperties.opt(i);

                    String name = change.optString("name");
                    String code = change.optString("code");

                    if (name.equals("tID") || name.equals("lastDepthOnPage")) {
                        continue;
                    }

                    //a shape is changed or added
                    if (code.equals("change") || code.equals("success")) {

                        // Only a stored, verified shape is compared; an unknown or unverified id
                        // falls to the add branch below. All three checks read the stored
                        // descriptor, which is replaced only after every flag has been computed.
                        if (localShapes.opt(name) != null && ((WBShapeDescriptor) localShapes.opt(name)).shapeIDVerified) {
                            WBShapeDescriptor updateShape = createShapeDescriptor(name);
                            boolean isPropertyChanged = hasPropertyChange(updateShape);
                            boolean isPosSizeChanged = hasPosSizeChanged(updateShape);

                            // hasDepthChanged also fires the deferred SHAPE_ADD for a shape still
                            // marked waitingToBeAdded.
                            isDepthShifted = isDepthShifted || hasDepthChanged(updateShape);

                            //if editedBy is changed
                            if (updateShape.editedBy != ((WBShapeDescriptor) localShapes.opt(name)).editedBy) {
                                // editedBy differs from the stored value, with -1 as the default
                                // when absent; for example -1 becoming 5 stores the update and
                                // fires SHAPE_LOCKSTATE_CHANGE.
                                localShapes.put(name, updateShape);
                                JSONObject valueObj = new JSONObject();
                                valueObj.put("EVENT", WhiteBoardEvent.SHAPE_LOCKSTATE_CHANGE);
                                valueObj.put("newShapeID", name);
                                triggerWBEvent(valueObj);
                            }

                            //if colors, thickness, alpha or text are changed
                            if (isPropertyChanged) {
                                localShapes.put(name, updateShape);
                                JSONObject valueObj = new JSONObject();
                                valueObj.put("EVENT", WhiteBoardEvent.SHAPE_PROPERTIES_CHANGE);
                                valueObj.put("newShapeID", name);
                                triggerWBEvent(valueObj);
                            }

                            //if x, y, width, height or rotation is changed
                            if (isPosSizeChanged) {
                                localShapes.put(name, updateShape);
                                if (subscribed) {
                                    JSONObject valueObj = new JSONObject();
                                    valueObj.put("EVENT", WhiteBoardEvent.SHAPE_POSITION_SIZE_ROTATION_CHANGE);
                                    valueObj.put("newShapeID", name);
                                    triggerWBEvent(valueObj);
                                }
                            }

                            // Because isDepthShifted is cumulative, once any shape in this batch
                            // has changed depth, every later verified shape in the same batch is
                            // stored as well.
                            if (isDepthShifted) {
                                localShapes.put(name, updateShape);
                            }

                        } else {
                            //new shape added
                            WBShapeDescriptor newShape = createShapeDescriptor(name);
                            // An id not stored, or stored without verification, is replaced by a
                            // fresh descriptor and reported as SHAPE_ADD, with its id under
                            // newShapeID.
                            localShapes.put(name, newShape);
                            if (subscribed) {
                                JSONObject valueObj = new JSONObject();
                                valueObj.put("EVENT", WhiteBoardEvent.SHAPE_ADD);
                                valueObj.put("newShapeID", name);
                                triggerWBEvent(valueObj);
                            }
                        }
                    }
                    //a shape is removed
                    else if (code.equals("delete") && localShapes.opt(name) != null) {
                        // A delete for an id not in localShapes is ignored; the SHAPE_REMOVE
                        // payload carries no shape id.
                        localShapes.remove(name);
                        if (subscribed) {
                            JSONObject valueObj = new JSONObject();
                            valueObj.put("EVENT", WhiteBoardEvent.SHAPE_REMOVE);
                            triggerWBEvent(valueObj);
                        }
                    }
                }

                // Fired once per batch, after every entry has been applied.
                if (isDepthShifted) {
                    JSONObject valueObj = new JSONObject();
                    valueObj.put("EVENT", WhiteBoardEvent.SHAPE_DEPTH_CHANGED);
                    triggerWBEvent(valueObj);
                }

            }
        } catch (JSONException ignored) {
        }

        return null;
    }

    /**
     * Returns whether the stored shape's depth differs from the update, or false when the id is
     * not stored. As a side effect, a stored shape still marked waitingToBeAdded is cleared and
     * announced as SHAPE_ADD with isLocalChange true. That payload uses the key shapeID, unlike
     * the newShapeID of the other shape events.
     */
    private boolean hasDepthChanged(WBShapeDescriptor updateShape) {
        if (localShapes.opt(updateShape.shapeID) == null) return false;
        WBShapeDescriptor localShape = (WBShapeDescriptor) localShapes.opt(updateShape.shapeID);
        boolean isDepthShifted = false;

        if (localShape.waitingToBeAdded) {
            localShape.waitingToBeAdded = false;
            try {
                JSONObject valueObj = new JSONObject();
                valueObj.put("EVENT", WhiteBoardEvent.SHAPE_ADD);
                valueObj.put("shapeID", updateShape.shapeID);
                valueObj.put("isLocalChange", true);
                triggerWBEvent(valueObj);
            } catch (JSONException ignored) {
            }
        }

        isDepthShifted = isDepthShifted || (localShape.depth != updateShape.depth);
        return isDepthShifted;
    }

    /**
     * Compares x, y, width, height and rotation with the stored shape. It has no check for an
     * absent id, so callers must pass only ids already in localShapes, as the verified branch of
     * shapesSoOnSync does.
     */
    private boolean hasPosSizeChanged(WBShapeDescriptor updateShape) {
        WBShapeDescriptor localShape = (WBShapeDescriptor) localShapes.opt(updateShape.shapeID);
        return (localShape.x != updateShape.x || localShape.y != updateShape.y || localShape.width != updateShape.width || localShape.height != updateShape.height || localShape.rotation != updateShape.rotation);
    }

    /**
     * Decides whether style fields differ, with the set of fields chosen by shape type; a type
     * outside the switch, such as text, compares nothing there. Separately, any difference in
     * htmlText counts as a change for every type. Returns false when the id is not stored, and
     * reports and returns false when the stored shape has no propertyData.
     */
    private boolean hasPropertyChange(WBShapeDescriptor updateShape) {
        if (localShapes.opt(updateShape.shapeID) == null) return false;
        WBShapeDescriptor localShape = (WBShapeDescriptor) localShapes.opt(updateShape.shapeID);
        JSONObject localShapePropertyData = localShape.propertyData;

        if (localShapePropertyData == null) {
            ErrorHandler.reportException("PropertyData field not found in wbShareDescriptor JSON " + localShape.type);
            return false;
        }

        boolean isPropertyChanged = false;
        String type = updateShape.type;
        switch (type) {
            case "pencil":
            case "newpencil":
            case "pen":
            case "marker":
                // Values are read with optString or optInt, so a key missing on both sides
                // compares equal, as an empty string or 0.
                isPropertyChanged = isPropertyChanged || !(localShapePropertyData.optString("lineColor").equals(updateShape.propertyData.optString("lineColor")));
                isPropertyChanged = isPropertyChanged || !(localShapePropertyData.optInt("lineThickness") == updateShape.propertyData.optInt("lineThickness"));
                isPropertyChanged = isPropertyChanged || localShapePropertyData.optInt("alpha") != updateShape.propertyData.optInt("alpha");
                break;

            case "ellipse":
            case "roundedRectangle":
            case "rectangle":
                isPropertyChanged = isPropertyChanged || !(localShapePropertyData.optString("primaryColor").equals(updateShape.propertyData.optString("primaryColor")));
                isPropertyChanged = isPropertyChanged || !(localShapePropertyData.optString("lineColor").equals(updateShape.propertyData.optString("lineColor")));
                isPropertyChanged = isPropertyChanged || !(localShapePropertyData.optInt("lineThickness") == updateShape.propertyData.optInt("lineThickness"));
                isPropertyChanged = isPropertyChanged || localShapePropertyData.optInt("alpha") != updateShape.propertyData.optInt("alpha");
                break;

            case "stamper":
                isPropertyChanged = isPropertyChanged || !(localShapePropertyData.optString("primaryColor").equals(updateShape.propertyData.optString("primaryColor")));
                isPropertyChanged = isPropertyChanged || !(localShapePropertyData.optInt("size") == updateShape.propertyData.optInt("size"));
                isPropertyChanged = isPropertyChanged || localShapePropertyData.optInt("alpha") != updateShape.propertyData.optInt("alpha");
                break;
            case "line":

                // Besides style, a line compares its shape data, which records whether it has an
                // arrow head, so switching between a plain line and an arrow counts as a property
                // change; both casts rely on createShapeDescriptor having built line descriptors.
                WBLineShapeDescriptor oldShape = (WBLineShapeDescriptor) localShapes.opt(updateShape.shapeID);
                WBLineShapeDescriptor newShape = (WBLineShapeDescriptor) updateShape;

                isPropertyChanged = isPropertyChanged || !(oldShape.getShapeData().equals(newShape.getShapeData()));
                isPropertyChanged = isPropertyChanged || localShapePropertyData.optBoolean("biDirection") != updateShape.propertyData.optBoolean("biDirection");
                isPropertyChanged = isPropertyChanged || localShapePropertyData.optInt("alpha") != updateShape.propertyData.optInt("alpha");
                isPropertyChanged = isPropertyChanged || !(localShapePropertyData.optString("lineColor").equals(updateShape.propertyData.optString("lineColor")));
                isPropertyChanged = isPropertyChanged || !(localShapePropertyData.optInt("lineThickness") == updateShape.propertyData.optInt("lineThickness"));
                break;
        }

        // optString returns an empty string rather than null for a missing key, so the null test
        // never decides the result. For example, stored htmlText a against update b returns true
        // even when all style fields matched.
        if (localShapePropertyData.optString("htmlText") == null || localShapePropertyData.optString("htmlText").equals(updateShape.propertyData.optString("htmlText"))) {
            return isPropertyChanged;
        } else {
            return true;
        }
    }

    /**
     * Builds a descriptor from the shapes object entry for shapeId, picking a subclass by its type
     * and renaming stored fields into property names. strokeCol becomes lineColor (primaryColor
     * for a stamper), fillCol becomes primaryColor, strokeWeight becomes lineThickness, and
     * stamperSize becomes size. An unlisted type keeps the plain WBShapeDescriptor with only the
     * common fields. The entry must exist in the current data.
     */
    private WBShapeDescriptor createShapeDescriptor(String shapeId) {
        WBShapeDescriptor newShapeDescriptor = new WBShapeDescriptor();
        String type = ((JSONObject) shapesSO.getData().opt(shapeId)).optString("type");
        switch (type) {

            case "pencil":
            case "newpencil":
            case "marker":
            case "pen":
                WBMarkerShapeDescriptor wbMarkerShapeDescriptor = new WBMarkerShapeDescriptor();
                wbMarkerShapeDescriptor.updatePropertyData("lineColor", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeCol"));
                wbMarkerShapeDescriptor.updatePropertyData("lineThickness", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeWeight"));
                wbMarkerShapeDescriptor.updatePropertyData("alpha", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("alpha"));
                wbMarkerShapeDescriptor.updatePropertyData("htmlText", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("htmlText"));

                // Marker-family shapes also carry their drawn points, and their type becomes their
                // shape data.
                wbMarkerShapeDescriptor.updateDefinitionType(type);
                wbMarkerShapeDescriptor.updateDefinitionPts(((JSONObject) shapesSO.getData().opt(shapeId)).optJSONArray("pts"));
                wbMarkerShapeDescriptor.setShapeData(type);
                newShapeDescriptor = wbMarkerShapeDescriptor;
                break;

            case "stamper":
                WBStamperShapeDescriptor wbStamperShapeDescriptor = new WBStamperShapeDescriptor();
                wbStamperShapeDescriptor.updateDefinition(((JSONObject) shapesSO.getData().opt(shapeId)).optJSONObject("stamperType"));
                wbStamperShapeDescriptor.updatePropertyData("alpha", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("alpha"));
                wbStamperShapeDescriptor.updatePropertyData("primaryColor", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeCol"));
                wbStamperShapeDescriptor.updatePropertyData("size", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("stamperSize"));
                wbStamperShapeDescriptor.updatePropertyData("htmlText", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("htmlText"));
                newShapeDescriptor = wbStamperShapeDescriptor;
                break;
            case "ellipse":
                WBEllipseShapeDescriptor wbEllipseShapeDescriptor = new WBEllipseShapeDescriptor();
                wbEllipseShapeDescriptor.updatePropertyData("primaryColor", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("fillCol"));
                wbEllipseShapeDescriptor.updatePropertyData("lineColor", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeCol"));
                wbEllipseShapeDescriptor.updatePropertyData("lineThickness", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeWeight"));
                wbEllipseShapeDescriptor.updatePropertyData("alpha", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("alpha"));
                wbEllipseShapeDescriptor.updatePropertyData("htmlText", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("htmlText"));
                newShapeDescriptor = wbEllipseShapeDescriptor;
                break;

            case "roundedRectangle":
                WBRoundedRectangleShapeDescriptor wbRoundedRectangleShapeDescriptor = new WBRoundedRectangleShapeDescriptor();
                wbRoundedRectangleShapeDescriptor.updatePropertyData("primaryColor", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("fillCol"));
                wbRoundedRectangleShapeDescriptor.updatePropertyData("lineColor", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeCol"));
                wbRoundedRectangleShapeDescriptor.updatePropertyData("lineThickness", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeWeight"));
                wbRoundedRectangleShapeDescriptor.updatePropertyData("alpha", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("alpha"));
                wbRoundedRectangleShapeDescriptor.updatePropertyData("htmlText", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("htmlText"));
                newShapeDescriptor = wbRoundedRectangleShapeDescriptor;
                break;

            case "rectangle":
                WBRectangleShapeDescriptor wbRectangleShapeDescriptor = new WBRectangleShapeDescriptor();
                wbRectangleShapeDescriptor.updatePropertyData("primaryColor", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("fillCol"));
                wbRectangleShapeDescriptor.updatePropertyData("lineColor", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeCol"));
                wbRectangleShapeDescriptor.updatePropertyData("lineThickness", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeWeight"));
                wbRectangleShapeDescriptor.updatePropertyData("alpha", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("alpha"));
                wbRectangleShapeDescriptor.updatePropertyData("htmlText", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("htmlText"));
                newShapeDescriptor = wbRectangleShapeDescriptor;
                break;

            case "line":
                WBLineShapeDescriptor wbLineShapeDescriptor = new WBLineShapeDescriptor();
                // arrows sets the arrowHead definition, which decides biDirection and the shape
                // data below.
                wbLineShapeDescriptor.updateDefintionArrowHead(((JSONObject) shapesSO.getData().opt(shapeId)).optString("arrows"));

                if (((JSONObject) shapesSO.getData().opt(shapeId)).opt("basePercentX") != null) {
                    wbLineShapeDescriptor.updateDefinitionBasePercent((JSONObject) shapesSO.getData().opt(shapeId));
                }

                if (((JSONObject) shapesSO.getData().opt(shapeId)).opt("drawingData") != null) {
                    wbLineShapeDescriptor.updateDefinitionDrawingData(((JSONObject) shapesSO.getData().opt(shapeId)).optJSONObject("drawingData"));
                }

                // Both arrow forms share ARROW_HEAD as shape data and differ only in biDirection;
                // a line with neither leaves biDirection unset and gets NO_ARROW_HEAD.
                if (wbLineShapeDescriptor.definitionData.optString("arrowHead").equals(WBLineShapeDescriptor.ARROW_HEAD)) {
                    wbLineShapeDescriptor.updatePropertyData("biDirection", "false");
                    wbLineShapeDescriptor.setShapeData(WBLineShapeDescriptor.ARROW_HEAD);
                } else if (wbLineShapeDescriptor.definitionData.optString("arrowHead").equals(WBLineShapeDescriptor.BI_DIRECTIONAL_ARROW_HEAD)) {
                    wbLineShapeDescriptor.updatePropertyData("biDirection", "true");
                    wbLineShapeDescriptor.setShapeData(WBLineShapeDescriptor.ARROW_HEAD);
                } else {
                    wbLineShapeDescriptor.setShapeData(WBLineShapeDescriptor.NO_ARROW_HEAD);
                }

                wbLineShapeDescriptor.updatePropertyData("lineColor", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeCol"));
                wbLineShapeDescriptor.updatePropertyData("lineThickness", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("strokeWeight"));
                wbLineShapeDescriptor.updatePropertyData("alpha", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("alpha"));
                wbLineShapeDescriptor.updatePropertyData("htmlText", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("htmlText"));
                newShapeDescriptor = wbLineShapeDescriptor;
                break;

            case "text":
                WBTextShapeDescriptor wbTextShapeDescriptor = new WBTextShapeDescriptor();
                // Text shapes store their content under text, mapped here to htmlText so that
                // hasPropertyChange detects edits.
                wbTextShapeDescriptor.updatePropertyData("htmlText", ((JSONObject) shapesSO.getData().opt(shapeId)).optString("text"));
                newShapeDescriptor = wbTextShapeDescriptor;
                break;
        }

        newShapeDescriptor.shapeID = shapeId;
        newShapeDescriptor.type = ((JSONObject) shapesSO.getData().opt(shapeId)).optString("type");
        // Java evaluates the default argument before the call, so shapeId must parse as an integer
        // even when depth is present; shape 7 with no depth gets depth 7.
        newShapeDescriptor.depth = ((JSONObject) shapesSO.getData().opt(shapeId)).optInt("depth", Integer.parseInt(shapeId));
        // Other defaults: rotation 0, editedBy -1, and 0 for any missing position or size value.
        newShapeDescriptor.rotation = ((JSONObject) shapesSO.getData().opt(shapeId)).optInt("rotation", 0);
        newShapeDescriptor.editedBy = ((JSONObject) shapesSO.getData().opt(shapeId)).optInt("editedBy", -1);
        newShapeDescriptor.x = ((JSONObject) shapesSO.getData().opt(shapeId)).optInt("x");
        newShapeDescriptor.y = ((JSONObject) shapesSO.getData().opt(shapeId)).optInt("y");
        newShapeDescriptor.width = ((JSONObject) shapesSO.getData().opt(shapeId)).optInt("width");
        newShapeDescriptor.height = ((JSONObject) shapesSO.getData().opt(shapeId)).optInt("height");

        return newShapeDescriptor;
    }

    /**
     * Every whiteboard notification goes out under the single WB_EVENT name; listeners tell them
     * apart by the EVENT field of the payload.
     */
    private void triggerWBEvent(JSONObject value) {
        fire(WhiteBoardEvent.WB_EVENT, value);
    }

    @Override
    public void addOnTriggerWBEvent(Object key, Function<JSONObject, Void> function) {
        // Registers function under key for WB_EVENT, so it receives every payload built by
        // triggerWBEvent.
        super.addEventListener(WhiteBoardEvent.WB_EVENT, key, function);
    }

    @Override
    public void loadedWebView() {
        // Repeat calls return early, so connectMgr runs at most once from here.
        if (this.loadedWbView) {
            return;
        }
        this.loadedWbView = true;
        connectMgr();
    }

    @Override
    public void setOverlayMode(boolean value) {
        this.isOverlayMode = value;
    }

    /**
     * Asks the content manager to release the share pod's web view. The payload names
     * SHARE_WEBVIEW_RELEASE twice: as playerEvent here and, through triggerMediaEvent, as
     * EVENT_NAME.
     */
    private void releaseWebView() {
        JSONObject data = new JSONObject();
        try {
            data.put("playerEvent", MediaPlayerEvent.SHARE_WEBVIEW_RELEASE);
        } catch (JSONException e) {
            ErrorHandler.reportException(e, e.getMessage());
        }
        this.triggerMediaEvent(MediaPlayerEvent.SHARE_WEBVIEW_RELEASE, data);
    }

    /**
     * Wraps data with the event name and this pod's id before handing it to the content manager; a
     * JSON error leaves fields out, but the object is still sent.
     */
    private void triggerMediaEvent(MediaPlayerEvent eventType, JSONObject data) {
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("EVENT_NAME", eventType);
            dataObject.put("Data", data);
            dataObject.put("podId", this.sharePodMgr.getPodId());
        } catch (JSONException ignored) {
        }
        this.contentManager.triggerMediaContent(dataObject);
    }

    /**
     * Closes both shared objects if they are open, drops all listeners, then releases the web view
     * unless overlay mode is on.
     */
    @Override
    protected void disconnectMgr() {
        if (so != null) {
            so.close();
        }

        if (shapesSO != null) {
            shapesSO.close();
        }

        // Listeners are removed before releaseWebView, which reports through the content manager
        // rather than through WB_EVENT.
        removeAllEventListeners();

        if (!isOverlayMode) {
            this.releaseWebView();
        }
    }
}
