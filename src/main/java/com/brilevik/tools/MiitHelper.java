/*
 * Adapts the identifier callback to a single-method listener: OnSupport forwards the supplier's
 * OAID to the listener given at construction and ignores isSupport.
 */
package com.brilevik.tools;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * MSA OAID 回调：把 IdSupplier 给出的 OAID 交给 AppIdsUpdater。
 */
public class MiitHelper implements IIdentifierListener {

	public interface AppIdsUpdater {
		void OnIdsAvalid(String oaid);
	}

	private final AppIdsUpdater listener;

	public MiitHelper(AppIdsUpdater listener) {
		this.listener = listener;
	}

	@Override
	public void OnSupport(boolean isSupport, IdSupplier supplier) {
		// A null supplier is logged and dropped, so the listener is never called in that case.
		if (supplier == null) {
			LoggerUtils.e("sdkOAIDInit", "IdSupplier为空");
			return;
		}
		if (listener != null) {
			listener.OnIdsAvalid(supplier.getOAID());
		}
	}
}
