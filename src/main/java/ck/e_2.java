package ck;

public interface e_2 {
}
