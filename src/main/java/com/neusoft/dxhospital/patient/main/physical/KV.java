package com.neusoft.dxhospital.patient.main.physical;

/** One labelled value of a report's basic information. */
public class KV<K, V> {
    private K key;
    private V value;

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
