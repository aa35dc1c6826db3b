/*
 * Mutable key and value pair with package access, used by Router to queue Intent extras.
 */
package com.draremex.router;

/**
 * 键值对
 */
public class KeyValue <K,V>{
    K key;
    V value;
}
