/*
 * Keeps the logged-in user's favourite meetings in a state flow for the UI and narrows them to a
 * case-insensitive room-name match on the repository's search text. On creation it builds the
 * storage and the shared repository, then starts two collectors in viewModelScope. One reloads the
 * user's favourites and reapplies the current search; the other refilters the held list whenever
 * the search text changes. The click handlers send access-time updates and favourite removals to
 * the repository.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.favourites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.adobe.connect.android.model.MeetingRoomRepository
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.database.ConnectDatabase
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.data.MeetingModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FavouriteMeetingsViewModel : ViewModel() {


    /**
     * searchedFavList is null whenever the search text is null or empty, and holds the filtered
     * favList otherwise.
     */
    private val _uiState = MutableStateFlow(FavSessionsUIState())

    val uiState = _uiState.asStateFlow()

    private val database: ConnectDatabase = PlatformCore.createStorage()


    private var sharedPrefsRepo: LocalStorageRepository

    private val repository: MeetingRoomRepository

    /**
     * The repository must be assigned before the two observers start, since both collect its
     * flows.
     */
    init {
        sharedPrefsRepo = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY)
        repository = MeetingRoomRepository.getInstance(
            database.getFavouriteMeetingEntityDao(),
            database.getRecentMeetingEntityDao()
        )
        observeFavMeetingsFromDB()
        observeSearchBarState()
    }

    // Filters the favourites by room name whenever the search text changes
    private fun observeSearchBarState() {
        // Filters only the list already held, so a search typed before the favourites load is
        // applied again by the database observer. For example, query "dev" keeps room "DevOps
        // Room" because ignoreCase is true.
        repository.searchBarState.onEach { q->
            _uiState.update {
                it.copy(
                    searchedFavList = if(!q.isNullOrEmpty()) it.favList.filter { f -> f.roomName.contains(q,true) } else null
                )
            }
        }.catch { }
            .flowOn(Dispatchers.IO).launchIn(viewModelScope)
    }

    private fun observeFavMeetingsFromDB() {
        val user = sharedPrefsRepo.activeLoggedInUser

        // With no logged-in user, or a userId of zero or less, nothing is loaded and favList keeps
        // its initial value.
        if (user != null && user.userId > 0) {
            repository.getFavouriteMeetingsOfUser(user.userId)
                .onEach { loadedList->
                    val searchText =repository.searchBarState.value
                    _uiState.update {
                        it.copy(
                            favList = loadedList,
                            searchedFavList = if(!searchText.isNullOrEmpty()) loadedList.filter { f -> f.roomName.contains(searchText,true) } else null
                        )
                    }
                }
                .catch { }
                .flowOn(Dispatchers.IO)
                .launchIn(viewModelScope)
        }
    }


    fun onMeetingClicked(meetingModel: MeetingModel) {
        // Runs on viewModelScope's default dispatcher, unlike the unfavourite handler, which
        // switches to IO.
        viewModelScope.launch {
            repository.updateFavoriteRoomAccessTime(meetingModel.userId, meetingModel.roomLink)
        }
    }

    fun onFavouriteIconClicked(meetingModel: MeetingModel) {
        viewModelScope.launch(Dispatchers.IO) {
            // Notifies the repository before the favourite is removed; both calls run in order in
            // one coroutine.
            repository.notifyMeetingUnmarkedFromFavTab(meetingModel)
            repository.removeFromFavourites(meetingModel.userId, meetingModel.roomLink)
        }
    }
}
