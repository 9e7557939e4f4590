/*
 * Gives a child fragment a lazily created stream of payment messages. Subclasses call sendEvent or
 * sendEventWithData to push a message, and whoever subscribed through getEventStream receives it.
 * The stream is created on the first getEventStream call and dropped in onDestroy.
 */
package com.melnofen.android.payment;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import com.melnofen.android.payment.deposit.PaymentMessage;

/**
 * Base fragment that passes messages from a sub fragment to its parent through an event stream.
 */

public class PaymentBaseFragment extends Fragment {
    private PublishSubject<PaymentMessage> subject;

    public Observable<PaymentMessage> getEventStream() {
        if (subject == null) {
            subject = PublishSubject.create();
        }
        return subject;
    }

    protected void sendEvent(int msgWhat) {
        sendEventWithData(msgWhat, null, null);
    }

    /**
     * Only non-null arguments are copied, so a null param1 or object leaves that field of the
     * message at its own default.
     */
    protected void sendEventWithData(int msgWhat, @Nullable String param1, @Nullable Object object) {
        PaymentMessage msg = new PaymentMessage();
        msg.msgWhat = msgWhat;
        if (param1 != null) {
            msg.param1 = param1;
        }
        if (object != null) {
            msg.object1 = object;
        }
        this.subject.onNext(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subject != null) {
            this.subject = null;
        }
    }
}
