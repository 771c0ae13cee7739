package com.sytalin.pdf.api;

/** The rest of a renderer chain: {@link #next()} hands on to the next renderer, or gives the default at the end. */
public interface Continuation<T>
{
	T next();
}
