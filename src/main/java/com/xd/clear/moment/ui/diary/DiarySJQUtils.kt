/*
 * Stores all diary records as one JSON array under the key "diary" through `MmkvSJQUtil`. Each
 * change reads the whole list, edits it in memory, and writes the whole list back, so records are
 * matched only by `id`.
 */
package com.xd.clear.moment.ui.diary

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xd.clear.moment.util.MmkvSJQUtil
import java.lang.reflect.Type

object DiarySJQUtils {
	@JvmStatic
	fun getDiaryList(): ArrayList<WriteRecordSJQBean> {
		val string = MmkvSJQUtil.getString("diary")
		// A missing or empty stored string yields a new empty list instead of being parsed.
		if (TextUtils.isEmpty(string)) {
			return ArrayList()
		}
		// The TypeToken keeps the element type, so Gson builds `WriteRecordSJQBean` objects rather
		// than maps.
		val type: Type = object : TypeToken<List<WriteRecordSJQBean?>?>() {}.type
		return Gson().fromJson(string, type)
	}

	private fun setDiaryList(list: List<WriteRecordSJQBean>) {
		// An empty list is saved as an empty string, which `getDiaryList` reads back as an empty
		// list.
		if (list.isEmpty()) {
			MmkvSJQUtil.set("diary", "")
			return
		}
		MmkvSJQUtil.set("diary", Gson().toJson(list))
	}

	fun clearDiary() {
		val list = getDiaryList()
		val iterator = list.iterator()
		while (iterator.hasNext()) {
			iterator.next()
			iterator.remove()
		}
		setDiaryList(list)
	}


	/**
	 * Removes every record whose `id` matches, including duplicates.
	 */
	fun deleteDiaryList(item: WriteRecordSJQBean) {
		val list = getDiaryList()
		val iterator = list.iterator()
		while (iterator.hasNext()) {
			val diary = iterator.next()
			if (diary.id == item.id) {
				iterator.remove()
			}
		}
		setDiaryList(list)
	}

	fun getDiaryWithId(id: Int): WriteRecordSJQBean? {
		for (diary in getDiaryList()) {
			if (diary.id == id) {
				return diary
			}
		}
		return null
	}

	/**
	 * Works as an upsert: any records with the same `id` are removed, and the new one is appended
	 * at the end, so the list keeps the order of the latest writes.
	 */
	fun insertDiary(item: WriteRecordSJQBean) {
		val list = getDiaryList()
		val iterator = list.iterator()
		while (iterator.hasNext()) {
			val diary = iterator.next()
			if (diary.id == item.id) {
				iterator.remove()
			}
		}
		list.add(item)
		setDiaryList(list)
	}


	/**
	 * Copies only title, content, weather, feel and image onto matching records, keeping their
	 * `id` and `time`. If no `id` matches, nothing changes, but the list is still rewritten.
	 */
	fun updateDiary(item: WriteRecordSJQBean) {
		val list = getDiaryList()
		val iterator = list.iterator()
		while (iterator.hasNext()) {
			val diary = iterator.next()
			if (diary.id == item.id) {
				diary.title = item.title
				diary.content = item.content
				diary.weatherBean = item.weatherBean
				diary.feelBean = item.feelBean
				diary.imageBean = item.imageBean
			}
		}
		setDiaryList(list)
	}


}
