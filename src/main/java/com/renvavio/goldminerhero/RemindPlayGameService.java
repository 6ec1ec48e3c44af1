/*
 * Posts the play-game reminder by handing its text resource to RemindService.
 */
package com.renvavio.goldminerhero;

public class RemindPlayGameService extends RemindService {
	public RemindPlayGameService() {
		super(R.string.remind_play_game);
	}
}
