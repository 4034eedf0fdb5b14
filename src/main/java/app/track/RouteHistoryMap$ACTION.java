package app.track;

/**
 * Follow-up to run once the selected marker's address is found.
 */
enum RouteHistoryMap$ACTION
  {
    DIRECTIONS, SHARE
  }
