/*
 * Describes a supported language by name, numeric code, type and file suffix, with four built-in
 * instances and lookups by suffix, name or number. Instances cross process boundaries as
 * Parcelables. Two instances are equal when their type, code and name match. getAllLanguages
 * builds its list from the registry once, may replace defaultLanguage at the same time, and
 * fromType falls back to that default.
 */
package app.interpreter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.FileUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 编译/解释所支持的语言
 */
public final class CompilerLanguage implements Parcelable {
	public static final CompilerLanguage C = new CompilerLanguage("C", 1, 1, ".c");
	public static final CompilerLanguage CPP = new CompilerLanguage("C++", 2, 1, ".cpp");
	public static final CompilerLanguage JAVA = new CompilerLanguage("Java", 3, 1, ".java");
	public static final CompilerLanguage PYTHON = new CompilerLanguage("Python", 4, 2, ".py");

	/**
	 * Read only by the first successful getAllLanguages build. Setting it after that has no effect
	 * on the cached list.
	 */
	public static volatile LanguageSource registry;
	/**
	 * Returned by fromType for unknown numbers. getAllLanguages replaces it with the registry's
	 * default when a registry is set.
	 */
	public static volatile CompilerLanguage defaultLanguage = C;

	public static final Creator<CompilerLanguage> CREATOR = new Creator<>() {
		@Override
		public CompilerLanguage createFromParcel(Parcel in) {
			return new CompilerLanguage(in);
		}

		@Override
		public CompilerLanguage[] newArray(int size) {
			return new CompilerLanguage[size];
		}
	};
	/**
	 * Null until getAllLanguages first runs. It then holds the registry's languages, or an empty
	 * list if no registry was set.
	 */
	@Nullable
	public static volatile ArrayList<CompilerLanguage> cachedLanguages;
	/**
	 * 语言类型
	 */
	public final int type;
	/**
	 * 语言代号
	 */
	public final int code;
	/**
	 * 语言名称
	 */
	@NonNull
	public final String name;
	public final String suffix;

	public CompilerLanguage(@NonNull String name, int code, int type, String suffix) {
		this.code = code;
		this.type = type;
		this.name = name;
		this.suffix = suffix;
	}

	/**
	 * Reads fields in the order writeToParcel writes them: code, type, name, suffix. Changing the
	 * order on one side breaks the other.
	 */
	public CompilerLanguage(Parcel parcel) {
		code = parcel.readInt();
		type = parcel.readInt();
		name = parcel.readString();
		suffix = parcel.readString();
	}

	/**
	 * get language by file suffix name
	 *
	 * @return language
	 */
	@Nullable
	public static CompilerLanguage fromFileSuffix(String name) {
		// Suffixes are compared with their leading dot and with case ignored, so Main.CPP and
		// x.cxx both give CPP. A missing or unknown suffix gives null.
		String suffix = FileUtils.getFileSuffix(name);
		if (TextUtils.isEmpty(suffix)) {
			return null;
		} else if (suffix.equalsIgnoreCase(".c")) {
			return C;
		} else if (suffix.equalsIgnoreCase(".cpp")) {
			return CPP;
		} else if (suffix.equalsIgnoreCase(".cxx")) {
			return CPP;
		} else if (suffix.equalsIgnoreCase(".java")) {
			return JAVA;
		} else if (suffix.equalsIgnoreCase(".py")) {
			return PYTHON;
		} else {
			return null;
		}
	}

	public static CompilerLanguage fromName(String name) {
		// Names must match exactly, with case counted. Both C++ and Cpp give CPP, any other name
		// gives null, and a null name throws NullPointerException from the switch.
		switch (name) {
			case "Cpp", "C++" -> {
				return CompilerLanguage.CPP;
			}
			case "Python" -> {
				return CompilerLanguage.PYTHON;
			}
			case "Java" -> {
				return CompilerLanguage.JAVA;
			}
			case "C" -> {
				return CompilerLanguage.C;
			}
			default -> {
				return null;
			}
		}
	}

	/**
	 * The numbers 1 to 4 map to C, C++, Java and Python. For example, fromType(9) returns
	 * defaultLanguage, which is C until getAllLanguages changes it.
	 */
	public static CompilerLanguage fromType(int type) {
		CompilerLanguage compilerLanguage;
		switch (type) {
			case 1 -> compilerLanguage = CompilerLanguage.C;
			case 2 -> compilerLanguage = CompilerLanguage.CPP;
			case 3 -> compilerLanguage = CompilerLanguage.JAVA;
			case 4 -> compilerLanguage = CompilerLanguage.PYTHON;
			default -> compilerLanguage = null;
		}
		return compilerLanguage == null ? defaultLanguage : compilerLanguage;
	}

	public static ArrayList<CompilerLanguage> getAllLanguages() {
		// Double-checked locking: the volatile field lets the unsynchronized first check see only
		// a fully built list.
		if (cachedLanguages == null) {
			synchronized (CompilerLanguage.class) {
				if (cachedLanguages == null) {
					ArrayList<CompilerLanguage> languages = new ArrayList<>();
					LanguageSource source = registry;
					if (source != null) {
						languages.addAll(source.getLanguages());
						defaultLanguage = source.getDefaultLanguage();
					}
					cachedLanguages = languages;
				}
			}
		}
		return cachedLanguages;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{").append("languageType = ").append(type).append(", languageCode = ").append(code).append(", languageString = ").append(name).append("}");
		return sb.toString();
	}

	@Override
	public boolean equals(@Nullable Object other) {
		// suffix is not compared. hashCode uses the same three fields, so equal instances always
		// hash alike.
		if (other instanceof CompilerLanguage otherLanguage) {
			return otherLanguage.type == type && otherLanguage.code == code && TextUtils.equals(otherLanguage.name, name);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, code, name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeString(suffix);
	}

}
