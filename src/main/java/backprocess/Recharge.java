/*
 * Keeps a list of purchase receipts saved on the client under the key "receipt" and resubmits them
 * later. saveTransaction appends one receipt and rewrites the whole list, and clearTransaction
 * removes one receipt by its signature. restartTransaction filters the stored list, then queues
 * one BatchProcess callback per remaining receipt and starts the shared batch. A receipt's
 * callback may end the batch through clearTransaction when finishBatch is true.
 */
package backprocess;

import android.content.Context;
import android.util.Log;

import generalClass.GameSDK;

import icf.Json;
import icf.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class Recharge implements BatchProcess.CallBack {
	// constants
	private final int delay = 30000;
	private final int repeat = 30000;
	/**
	 * Storage key shared by every read and write of the receipt list, so all methods see the same
	 * saved list.
	 */
	private final String key = "receipt";
	// creates singleton
	private static class Holder {
		/**
		 * The holder class is initialized only on the first getInstance call, which creates the
		 * single shared instance lazily.
		 */
		static final Recharge INSTANCE = new Recharge();
	}

	public static Recharge getInstance() {
		return Holder.INSTANCE;
	}

	private Timer timer;

	public Recharge() {
	}
	
	/**
	 * Decodes the stored JSON array on each call, so callers get a fresh list and must save it
	 * back for changes to persist.
	 */
	private ArrayList<Map<String, Object>> getTransaction(){
		return Json.decodeArrayObject(GameSDK.getInstance()
				.getSaveData(key));
	}

	// save transaction receipt
	public void saveTransaction(HashMap<String, String> response) {
		
		ArrayList<Map<String, Object>> rawTransactions = getTransaction();
		
		try {
			// The string map is encoded to JSON and parsed back into a map, so it matches the
			// Object-valued entries of the decoded list.
			rawTransactions.add(Json.jsonToMap(Json
					.json_encode_obj(response)));
			GameSDK.getInstance().setSaveInClient(key,
					Json.encodeArrayJSONObject(rawTransactions));
			Log.d("DEBUG_MSG",
					"Saved Receipt :"
							+ GameSDK.getInstance().getSaveData(key));
		} catch (Exception e) {
			Log.d("DEBUG_MSG", "cannot save transaction");
		}
	}

	// remove the saved transaction with the given signature
	public void clearTransaction(String signature,Boolean finishBatch) {
		ArrayList<Map<String, Object>> rawTransactions = getTransaction();
		for (int i = 0; i < rawTransactions.size(); i++) {
			// Only the first receipt with a matching signature is removed. If none matches,
			// storage is not rewritten and the batch is not finished.
			if (signature.equals(rawTransactions.get(i).get("signature"))) {
				rawTransactions.remove(i);
				GameSDK.getInstance().setSaveInClient(key,
						Json.encodeArrayJSONObject(rawTransactions));
				Log.d("DEBUG_MSG", "Successful request and remove transaction ");
				Log.d("DEBUG_MSG", "Cleared Receipt");
				if(finishBatch){
				BatchProcess.getInstance().finish();
				}
				break;
			}

		}

	}
	//restart transaction by sending request
	public void restartTransaction(final Context finalContext) {
		final ArrayList<Map<String, Object>> filterTransactions = getTransaction();
		BatchProcess batchProcess = BatchProcess.getInstance();
		tools.debugLog("transaction size : "+filterTransactions.size());
		tools.debugLog("transaction : "+filterTransactions);
		int i;
		for (i = 0; i < filterTransactions.size(); i++) {
			tools.debugLog("productid : "+filterTransactions.get(i).get("productId").toString());
			if (GameSDK.getInstance().isAsProduct(filterTransactions.get(i).get("productId").toString())) {
				tools.debugLog("it is as product");
				// Receipts whose productId passes isAsProduct are dropped from this in-memory list
				// only. Stepping i back keeps the next element from being skipped after the
				// removal.
				filterTransactions.remove(i);
				i--;
			}else{
				tools.debugLog("it is not as product");
			}
		}
		tools.debugLog("transaction : "+filterTransactions);
		
		for (i = 0; i < filterTransactions.size(); i++) {

			// Copies the index into a final variable so the callback can use it. The receipt's
			// fields are read when the callback runs.
			final int j = i;
			batchProcess.addProcess(new BatchProcess.CallBack() {

				@Override
				public void execute() {
					
					HashMap<String, String> parameter = new HashMap<String, String>();
					for (String key : filterTransactions.get(j).keySet()) {
						parameter.put(key, filterTransactions.get(j).get(key)
								.toString());
					}
					Log.d("DEBUG_MSG", "Start restart transaction for loop Receipt");
					GameSDK.getInstance().setContext(finalContext);
					GameSDK.getInstance().sendToAsync(parameter);

				}

				@Override
				public void finish() {
					try {

						
						Log.d("DEBUG_MSG", "finish restart transaction for loop Receipt");
						// Once this receipt's request finishes, execute is called again on the
						// shared batch.
						BatchProcess.getInstance().execute();

					} catch (Exception e) {
						Log.d("DEBUG_MSG", "end of finish ");
					}					
				}
			});
		}
		// Starts the batch after every remaining receipt has been queued.
		batchProcess.execute();
	}
	
	
	
	
	
	public void startRecharge() {
	}

	@Override
	public void finish() {
		
		Log.d("DEBUG_MSG", "Start the timer and finish recharge in callback function");

	}

	@Override
	public void execute() {
		
		

	}

	public void pause() {

	}

	public void resume() {
		
	}
}
