package com.zenbefen.android.factory.cache;

/**
 * 定义缓存基类
 */
public interface CacheInterface<T> {

	/**
	 * 获取缓存中指定的对象
	 */
	T get(int position);

	/**
	 * 保存指定对象到缓存中
	 * 
	 * @param position
	 * @param obj
	 */
	void put(int position, T obj);

	/**
	 * 移除缓存中指定对象
	 * 
	 * @param position
	 */
	void remove(int position);

	/**
	 * 清除缓存中所有对象
	 */
	void clean();
}
