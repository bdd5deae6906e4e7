/*
 * Declares the subscription methods of a Reactive Streams source. These are a raw subscribe that
 * takes a Subscriber, subscribeWith, test variants that return a TestSubscriber, and lambda
 * subscribe overloads that return a Disposable.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.CheckReturnValue;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subscribers.TestSubscriber;
import org.reactivestreams.Subscriber;

public interface ReactiveSource<T> {
    void subscribe(Subscriber<? super T> s);

    /**
     * The return type is the same as the subscriber's type, so callers keep its concrete type
     * after subscribing.
     */
    @CheckReturnValue
    <E extends Subscriber<? super T>> E subscribeWith(E subscriber);

    @CheckReturnValue
    TestSubscriber<T> test();

    @CheckReturnValue
    TestSubscriber<T> test(long initialRequest);

    @CheckReturnValue
    TestSubscriber<T> test(long initialRequest, boolean cancelled);

    Disposable subscribe();

    Disposable subscribe(Consumer<? super T> onNext);

    Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError);

    Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
        Action onComplete);
}
