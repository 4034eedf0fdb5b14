/*
 * Chooses which branch FriendInfo's fetch and load callbacks take.
 */
package app.track;

enum ActionType {
	TYPE_HISTORY,
	TYPE_TRACK
}
