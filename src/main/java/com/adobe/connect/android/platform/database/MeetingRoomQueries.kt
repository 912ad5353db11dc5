/*
 * SQL for the recents and favourites room tables, with the same five statements for each table: a
 * listing, a timestamp update, a one-row delete, a delete-all and a rename. The listing aliases
 * match the property names of MeetingRoom and show the newest rows first.
 */
package com.adobe.connect.android.platform.database

// Queries of DaoMeetingRoom over the recents and favourites tables of ConnectDatabase_Impl.
const val RECENTS = "SELECT id, room_name AS roomName, room_link AS roomLink, action_timestamp AS timestamp FROM meeting_room_recents_table ORDER BY action_timestamp DESC"
/**
 * Giving a room a new action_timestamp moves it to the top of RECENTS, which sorts on that column
 * in descending order.
 */
const val UPDATE_RECENTS_TIMESTAMP = "UPDATE meeting_room_recents_table SET action_timestamp = :timestamp WHERE id = :roomId"
const val DELETE_RECENT_ROOM = "DELETE FROM meeting_room_recents_table WHERE id = :roomId"
const val DELETE_ALL_RECENTS = "DELETE FROM meeting_room_recents_table"
const val UPDATE_RECENTS_ROOM_NAME = "UPDATE meeting_room_recents_table SET room_name = :roomName WHERE id = :roomId"
/**
 * Uses the same columns and aliases as RECENTS, so rows from both tables have one shape.
 */
const val FAVOURITES = "SELECT id, room_name AS roomName, room_link AS roomLink, action_timestamp AS timestamp FROM meeting_room_favourites_table ORDER BY action_timestamp DESC"
const val UPDATE_FAVOURITES_TIMESTAMP = "UPDATE meeting_room_favourites_table SET action_timestamp = :timestamp WHERE id = :roomId"
const val DELETE_FAVOURITE_ROOM = "DELETE FROM meeting_room_favourites_table WHERE id = :roomId"
const val DELETE_ALL_FAVOURITES = "DELETE FROM meeting_room_favourites_table"
const val UPDATE_FAVOURITES_ROOM_NAME = "UPDATE meeting_room_favourites_table SET room_name = :roomName WHERE id = :roomId"
