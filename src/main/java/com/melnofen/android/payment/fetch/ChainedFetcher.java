/*
 * Runs a list of ApiResponse observables and merges their items into one stream of IndexedResult,
 * each tagged with the position of its source in the order addSource was called. Sources are
 * collected with addSource, then build returns an Observable that does its work again for each
 * subscriber, either subscribing all sources at once or one after another. Every source is
 * subscribed on the io scheduler and observed on the Android main thread, so the emitter receives
 * its calls on the main thread. An error from any source goes straight to the emitter and ends the
 * merged stream.
 */
package com.melnofen.android.payment.fetch;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import com.melnofen.android.model.ApiResponse;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ChainedFetcher {
    /**
     * Sources in the order they were added; the position in this list becomes IndexedResult.index.
     */
    ArrayList<Observable<ApiResponse>> sources = new ArrayList<Observable<ApiResponse>>();
    private Observable<IndexedResult> resultObservable;

    /**
     * Position of the next source to subscribe in sequential mode; only the per-subscription
     * fetcher created in build ever advances it.
     */
    private int nextIndex = 0;

    /**
     * All sources start together, so results arrive in finishing order and index tells which
     * source produced each one.
     */
    private void fetchConcurrently(final ObservableEmitter<IndexedResult> emitter) {
        final int count = sources.size();
        // One counter shared by all observers of this run, so only the last source to complete
        // triggers onComplete.
        final AtomicInteger remaining = new AtomicInteger(count);

        for(int i =0; i < count; i++){
            // Copied into a final local so each observer tags its results with its own source
            // position.
            final int index = i;
            this.sources.get(i).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onNext(ApiResponse result) {
                    IndexedResult indexedResponse = new IndexedResult();
                    indexedResponse.index = index;
                    indexedResponse.response = result;
                    emitter.onNext(indexedResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // One failing source ends the merged stream for this subscriber.
                    emitter.onError(e);
                }

                @Override
                public void onComplete() {
                    // Completion waits until every source has completed.
                    if (remaining.decrementAndGet() == 0) {
                        emitter.onComplete();
                    }
                }
            });
        }
    }

    /**
     * The next source is subscribed from the previous one's onComplete, so a source that completes
     * without emitting still advances the chain.
     */
    private void fetchSequentially(final ObservableEmitter<IndexedResult> emitter) {
        // Reached after the last source completes; with no sources at all the stream completes at
        // once.
        if(nextIndex >= sources.size()) {
            // Stop
            emitter.onComplete();
            return;
        }

        // Captured before nextIndex moves on below, so results from this source keep this
        // position.
        final int index = nextIndex;
        Observable<ApiResponse> currentObservable = sources.get(nextIndex);
        currentObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(ApiResponse result) {
                IndexedResult indexedResponse = new IndexedResult();
                indexedResponse.index = index;
                indexedResponse.response = result;

                emitter.onNext(indexedResponse);
            }

            @Override
            public void onError(Throwable e) {
                emitter.onError(e);
            }

            @Override
            public void onComplete() {
                // The next source is subscribed only after this one completes, so results arrive
                // in source order; an error stops the chain here.
                fetchSequentially(emitter);
            }
        });
        // Moves the position on for the call made from onComplete.
        nextIndex++;
    }

    public ChainedFetcher() {

    }

    public ChainedFetcher addSource(Observable<ApiResponse> source) {
        this.sources.add(source);
        return this;
    }

    /**
     * sequential is unboxed, so it must not be null. In concurrent mode every subscription reuses
     * this fetcher's list and subscribes each source again.
     */
    public Observable<IndexedResult> build(final Boolean sequential) {
        this.resultObservable = Observable.create(new ObservableOnSubscribe<IndexedResult>() {
            @Override
            public void subscribe(ObservableEmitter<IndexedResult> emitter) {
                if (sequential) {
                    // Each subscription runs on its own fetcher with its own index, starting at
                    // the first source.
                    ChainedFetcher run = new ChainedFetcher();
                    run.sources.addAll(ChainedFetcher.this.sources);
                    run.fetchSequentially(emitter);
                } else {
                    ChainedFetcher.this.fetchConcurrently(emitter);
                }
            }
        });

        return this.resultObservable;
    }

    /**
     * Pairs one ApiResponse with the index of the source that emitted it; a source that emits
     * several items yields several results with the same index.
     */
    public class IndexedResult {
        public ApiResponse response;
        public int index;
    }

}
