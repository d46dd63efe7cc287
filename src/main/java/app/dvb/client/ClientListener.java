package app.dvb.client;

import com.amlogic.tvutil.TVMessage;

/**
 * What a DVB client tells its owner: the TV controller is ready, a message from it, and a scan
 * has stopped.
 */
public interface ClientListener {
	void onTvMessage(TVMessage message);

	void onTvReady();

	void onScanStopped();
}
