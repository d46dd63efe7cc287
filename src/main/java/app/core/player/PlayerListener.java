/*
 * Callbacks for a player's errors, readiness, progress, program changes and completion.
 */
package app.core.player;

import com.zenroza.dvb.client.bean.ProgramBean;

public interface PlayerListener{
	void onError(String msg);

	void onPrepared();

	void onProgress(int progress);

	void onProgramChanged(ProgramBean program);
	
	void onCompleted();
}
