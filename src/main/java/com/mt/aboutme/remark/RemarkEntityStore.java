package com.mt.aboutme.remark;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.aboutme.database.BXDatabase;
import com.mt.aboutme.database.entity.RemarkEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import schedulers.RxSchedulers2;

public class RemarkEntityStore {


    // stores the remark in the local database off the main thread
    public static void save(final RemarkEntity entity) {
        AppMethodBeat.i(80337);
        // No callbacks are attached, so the caller is told nothing of success or failure of the
        // insert.
        Observable.create(emitter -> insertEntity(entity, emitter))
                .subscribeOn(RxSchedulers2.io())
                .subscribe();
        AppMethodBeat.o(80337);
    }


    /**
     * Runs on the io scheduler. emitter.onComplete() is reached only after the insert has returned without
     * throwing.
     */
    private static void insertEntity(RemarkEntity entity, ObservableEmitter<Object> emitter) throws Exception {
        AppMethodBeat.i(80363);
        BXDatabase.getInstance().getRemarkDao().insert(entity);
        emitter.onComplete();
        AppMethodBeat.o(80363);
    }

}
