/*
 * Posts the bonus-game reminder by handing its text resource to RemindService.
 */
package com.renvavio.goldminerhero;

public class RemindBonusGameService extends RemindService {
	public RemindBonusGameService() {
		super(R.string.remind_bonus_game);
	}
}
